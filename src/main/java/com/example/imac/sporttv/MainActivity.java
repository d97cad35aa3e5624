/*
 * Shows one post_page fragment at a time in the activity's content area. Every attached fragment
 * gets this activity as its listener, so every fragment must be a post_page or the cast fails. The
 * first page comes from the launching intent's extras and has no back-stack entry. Pages opened
 * later through showPostPage(Post) replace it and are pushed on the back stack, so Back returns to
 * the page before.
 */
package com.example.imac.sporttv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.example.imac.sporttv.interfaces.ShowPostPageListener;
import com.example.imac.sporttv.model.Post;

/**
 * Start screen: shows the post given in the launching intent's extras.
 */
public class MainActivity extends FragmentActivity implements ShowPostPageListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            showPostPage(getIntent().getExtras(), false);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        ((post_page) fragment).listener = this;
    }

    @Override
    public void showPostPage(Post post) {
        Bundle arguments = new Bundle();
        arguments.putString("postTitle", post.getTitle());
        arguments.putString("postContent", post.getContent());
        arguments.putString("postImage", post.getImage());
        showPostPage(arguments, true);
    }

    private void showPostPage(Bundle arguments, boolean addToBackStack) {
        post_page page = new post_page();
        page.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, page);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
