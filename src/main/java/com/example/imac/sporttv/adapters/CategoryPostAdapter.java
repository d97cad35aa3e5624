/*
 * Shows posts in RecyclerView rows, each with its title and an image that Picasso loads from the
 * post's image URL. Tapping a row passes that row's Post to the ShowPostPageListener. The list
 * given to the constructor is kept, not copied, and addItem grows it in place, so the caller's
 * list and the adapter's data are the same object.
 */
package com.example.imac.sporttv.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.imac.sporttv.R;
import com.example.imac.sporttv.interfaces.ShowPostPageListener;
import com.example.imac.sporttv.model.Post;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for a horizontal list of posts; a tap opens the post.
 */
public class CategoryPostAdapter extends RecyclerView.Adapter<CategoryPostAdapter.ViewHolder> {

    private ShowPostPageListener listener;
    private Context context;
    private ArrayList<Post> posts;

    public CategoryPostAdapter(ShowPostPageListener listener, Context context, ArrayList<Post> posts, String category) {
        this.listener = listener;
        this.context = context;
        this.posts = posts;
    }

    /**
     * Appends a further page at the end, then redraws every row through notifyDataSetChanged, so
     * rows already shown are bound again too.
     */
    public void addItem(ArrayList<Post> morePosts) {
        posts.addAll(morePosts);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.category_post_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Post post = posts.get(position);
        holder.title.setText(post.getTitle());
        Picasso.with(context).load(post.getImage()).into(holder.image);
        // A new click listener is made on every bind and captures this position's post, so a
        // recycled row opens the post it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showPostPage(post);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_post_title);
            image = itemView.findViewById(R.id.category_post_image);
        }
    }
}
