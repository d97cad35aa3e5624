/*
 * Shows one post passed in through fragment arguments, together with a horizontally scrolling
 * strip of related posts and three banner ads. If the post content contains "iframe", it goes into
 * a WebView with its frame sizes stretched. Otherwise its HTML is reduced to plain text for a
 * TextView. Each branch starts a FeedTask whose tag comes back through OnFeed. That callback
 * builds the strip's adapter, then appends further pages as the user scrolls to the end. The
 * progress bar is shared state: it is visible exactly while a next page is being fetched, and it
 * keeps the scroll listener from requesting the same page twice.
 */
package com.example.imac.sporttv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.imac.sporttv.adapters.CategoryPostAdapter;
import com.example.imac.sporttv.interfaces.OnFeedListener;
import com.example.imac.sporttv.interfaces.ShowPostPageListener;
import com.example.imac.sporttv.model.Post;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class post_page extends Fragment implements OnFeedListener {

    /**
     * Handed to every CategoryPostAdapter built in OnFeed, so the host must assign it before a
     * feed result arrives.
     */
    public ShowPostPageListener listener;
    private Bundle arguments;
    private int postId;
    private String contentText;
    private String postTitleText;
    private String postImageUrl;
    private ImageView postImage;
    private TextView postTitle;
    private TextView content;
    /**
     * Doubles as the paging lock: the scroll listeners only request a new page while it is not
     * VISIBLE.
     */
    ProgressBar progressBar;

    //horizontal Category
    Context context;
    CategoryPostAdapter horizontalCategoryViewAdapter;

    RecyclerView horizontalCategoryView;
    ScrollView scrollView;
    LinearLayoutManager linearLmanager;

    View activity;
    /**
     * Page number of the related-posts feed; starts at 1 and is raised once per extra page
     * requested.
     */
    int category_1_Page = 1;
    String category_1_Url;
    String category_2_Url;

    /**
     * Bound only in the iframe branch, while content is bound only in the plain-text branch; the
     * other stays null.
     */
    private WebView webView;
    private AdView mAdView;
    private AdView mCenterAdView;
    private AdView mBottomAdView;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only asks the JVM to collect garbage before inflating; the runtime may ignore the
        // request.
        Runtime.getRuntime().gc();
        context = getContext();

        arguments = getArguments();
        // The arguments bundle must be present, and "postContent" must be non-null, because
        // contains() is called on it below.
        postId = arguments.getInt("id");
        contentText = arguments.getString("postContent");
        postTitleText = arguments.getString("postTitle");
        postImageUrl = arguments.getString("postImage");

        // Both URLs are built while the page is still 1; the scroll listeners rebuild them with
        // the raised page number.
        category_1_Url  = "https://www.newsportal.example/wp-json/wp/v2/posts?page="+category_1_Page+"&categories=130";
        category_2_Url  = "https://www.newsportal.example/wp-json/wp/v2/posts?page="+category_1_Page+"&categories=131";


        linearLmanager = new LinearLayoutManager(context);
        linearLmanager.setOrientation(LinearLayoutManager.HORIZONTAL);

        View rootView;
        // Embedded frames need a real browser view, so only such posts get the WebView layout.
        // Every other post is flattened to text.
        if(contentText.contains("iframe")){
            rootView = inflater.inflate(R.layout.post_page_webview_layout, container, false);
            scrollView = rootView.findViewById(R.id.scrollPostPageWeb);
            horizontalCategoryView = rootView.findViewById(R.id.categoryWebPostView);
            progressBar = rootView.findViewById(R.id.progressBarBlogPostWeb);
            progressBar.setVisibility(View.GONE);
            // The tag "category2" chooses the OnFeed branch that creates the adapter and scroll
            // listener for this layout.
            new FeedTask(this, "category2",category_2_Url, getContext());

            postImage = rootView.findViewById(R.id.post_page_image_web);
            postTitle = rootView.findViewById(R.id.post_page_title_web);
            webView = rootView.findViewById(R.id.view_web);
            postTitle.setText(postTitleText);

            Picasso.with(context).load(postImageUrl).resize(1000,500).into(postImage);
            // For example, width="560" height="315" becomes width=100% height=80%.
            contentText = htmlToUrlParser(contentText);
            // Returning false lets this WebView load clicked links itself instead of handing them
            // to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });

            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadData(contentText, "text/html", "utf-8" );

            //ads
            mAdView = rootView.findViewById(R.id.adViewWebPostPage);
            mCenterAdView = rootView.findViewById(R.id.adViewWebCenterPost);
            mBottomAdView = rootView.findViewById(R.id.adViewWebBottomPost);

        }else{
            rootView = inflater.inflate(R.layout.post_page_layout, container, false);
            scrollView = rootView.findViewById(R.id.scrollPostPage);
            horizontalCategoryView = rootView.findViewById(R.id.categoryPostView);
            progressBar = rootView.findViewById(R.id.progressBarBlogPost);
            progressBar.setVisibility(View.GONE);
            new FeedTask(this, "category1",category_1_Url, getContext());

            //ads
            mAdView = rootView.findViewById(R.id.adViewPostPage);
            mCenterAdView = rootView.findViewById(R.id.adViewCenterPost);
            mBottomAdView = rootView.findViewById(R.id.adViewBottomPost);

            postImage = rootView.findViewById(R.id.post_page_image);
            postTitle = rootView.findViewById(R.id.post_page_title);
            content = rootView.findViewById(R.id.post_page_content);

            // Line breaks are turned into newline characters first; the tag strip at the end would
            // otherwise delete them and join the lines.
            contentText = contentText.replaceAll("<br \\/>","\n");
            contentText = contentText.replaceAll("\\n","\n");
            // These replacements are case-sensitive. "sport tv live" runs before "sport tv" so
            // that the longer phrase is removed whole rather than leaving " live" behind.
            contentText = contentText.replaceAll("Sports App","");
            contentText = contentText.replaceAll("sports app","");
            contentText = contentText.replaceAll("sport tv live","");
            contentText = contentText.replaceAll("sport tv","");
            contentText = contentText.replaceAll("Live Sports TV","");
            contentText = contentText.replaceAll("Download","");
            contentText = contentText.replaceAll("sport TV Live iOS/Android App","");
            contentText = contentText.replaceAll("iOS/Android","");
            contentText = contentText.replaceAll("sport TV Livestream:","");
            contentText = contentText.replaceAll("<a href=\\\"apps\\\">Download<\\/a>","");
            // Removes a widget block from its opening div to the closing div sequence. Because of
            // [^&]*, a block is only removed when no '&' appears inside it.
            contentText = contentText.replaceAll(  "(<div class=\\\"sportspress\\\">)[^&]*(<\\/div>\\n\\t<\\/div>\\n<\\/div>)","");
            contentText = contentText.replaceAll(  "(<div class=\\\"sportspress sp-widget-align-none\\\">)[^&]*(<\\/div><\\/div>\\n<\\/div>)","");
            contentText = contentText.replaceAll( "(<div class=\\\"sportspress\\\">)[^&]*(<\\/div>\\n\\t\\t<\\/div>)","");
            // The non-greedy pattern removes each tag separately, so "<p>Goal</p>" becomes "Goal"
            // and the text between tags is kept.
            contentText = contentText.replaceAll("\\<.*?>","");

            postTitle.setText(postTitleText);
            content.setText(contentText);
            Picasso.with(getContext()).load(postImageUrl).resize(1000,500).into(postImage);

        }

        // The "npa" extra set to "1" asks AdMob for non-personalized ads, and one request is
        // reused for all three banners. Both layouts must contain all three ad views, or loadAd
        // would be called on null.
        if (Data.mShowNonPersonalizedAdRequests) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            AdRequest adRequest2 = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            mCenterAdView.loadAd(adRequest2);
            mBottomAdView.loadAd(adRequest2);
            mAdView.loadAd(adRequest2);

        } else {
            mCenterAdView.loadAd(new AdRequest.Builder().build());
            mBottomAdView.loadAd(new AdRequest.Builder().build());
            mAdView.loadAd(new AdRequest.Builder().build());
        }

        return rootView;
    }

    /**
     * ACTION_VIEW hands the URL to whichever installed app handles it.
     */
    protected void openInBrowser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

   // Stretches embedded frames to the width of the screen
   String htmlToUrlParser(String html){
        html = html.replaceAll("width=\"([^\"]+)\"","width=100%").replaceAll("height=\"([^\"]+)\"","height=80%");
        return html;
    }



    /**
     * Sends each feed result to a branch by its tag. "category1" and "category2" create the
     * adapter and attach the paging listener. The "add" tags append the new page and release the
     * progress-bar lock.
     */
    @Override
    public void OnFeed(JSONArray Posts, String tag) {
        switch (tag) {
            case "category1":
                horizontalCategoryViewAdapter = new CategoryPostAdapter(listener,context, parseJson(Posts), "");
                horizontalCategoryView.setLayoutManager(linearLmanager);
                horizontalCategoryView.setAdapter(horizontalCategoryViewAdapter);
                horizontalCategoryView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        //At last Item, unless the next page is still loading
                        if (progressBar.getVisibility() != View.VISIBLE
                                && horizontalCategoryViewAdapter.getItemCount() - 1 == linearLmanager.findLastCompletelyVisibleItemPosition()) {
                            // Example: 10 items with last fully visible position 9 gives 10 - 1 ==
                            // 9, so the page goes from 1 to 2 before the URL is rebuilt.
                            category_1_Page++;
                            category_1_Url  = "https://www.newsportal.example/wp-json/wp/v2/posts?page="+category_1_Page+"&categories=130";

                            setRecycleAdapter("addCategory_1",category_1_Url);
                            // Set right after the request starts, so further scroll events are
                            // ignored until "addCategory_1" hides the bar again.
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            case "addCategory_1":
                // Appends to the adapter created by the "category1" result, so that result must
                // have arrived first.
                horizontalCategoryViewAdapter.addItem(parseJson(Posts));
                progressBar.setVisibility(View.GONE);
                break;

            case "category2":
                horizontalCategoryViewAdapter = new CategoryPostAdapter(listener,context, parseJson(Posts), "");
                horizontalCategoryView.setLayoutManager(linearLmanager);
                horizontalCategoryView.setAdapter(horizontalCategoryViewAdapter);
                horizontalCategoryView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        //At last Item, unless the next page is still loading
                        if (progressBar.getVisibility() != View.VISIBLE
                                && horizontalCategoryViewAdapter.getItemCount() - 1 == linearLmanager.findLastCompletelyVisibleItemPosition()) {
                            category_1_Page++;
                            category_2_Url  = "https://www.newsportal.example/wp-json/wp/v2/posts?page="+category_1_Page+"&categories=131";

                            setRecycleAdapter("addCategory_2",category_2_Url);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            case "addCategory_2":
                horizontalCategoryViewAdapter.addItem(parseJson(Posts));
                progressBar.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Only starts a FeedTask; the result comes back through OnFeed under the given tag.
     */
    private void setRecycleAdapter(String category, String category_Url) {
        new FeedTask(this, category,category_Url, getContext());
    }


    /**
     * Turns each array element into a Post built from title.rendered, content.rendered and a
     * thumbnail URL. Each element must be an object with "title" and "content" objects, or the
     * optString calls fail on null. An empty array gives an empty list.
     */
    private ArrayList parseJson(JSONArray Posts){
        ArrayList items = new ArrayList();
        JSONObject title;
        JSONObject content;
        JSONObject better_feature_image;
        JSONObject media_details;
        JSONObject sizes;
        JSONObject big_image_size_320;
        int length = Posts.length();

        for (int index = 0; index < length; index++) {
            JSONObject jsonObject = Posts.optJSONObject(index);
            title = jsonObject.optJSONObject("title");
            content = jsonObject.optJSONObject("content");
            // Default thumbnail, kept unless the full
            // better_featured_image.media_details.sizes.event-post-thumb path exists.
            String thumpImageUrl = "https://www.newsportal.example/wp-includes/default-news.jpg";

            better_feature_image = jsonObject.optJSONObject("better_featured_image");

            if(better_feature_image != null ) {
                // Checks each nesting level in order, because optJSONObject returns null when a
                // key is missing or is not an object.
                if(better_feature_image.optJSONObject("media_details") != null
                        && better_feature_image.optJSONObject("media_details").optJSONObject("sizes") != null
                        && better_feature_image.optJSONObject("media_details").optJSONObject("sizes").optJSONObject("event-post-thumb") != null
                        ) {
                    if(better_feature_image.optJSONObject("media_details").optJSONObject("sizes").optJSONObject("event-post-thumb") != null){
                        media_details = better_feature_image.optJSONObject("media_details");
                        sizes = media_details.optJSONObject("sizes");
                        big_image_size_320 = sizes.optJSONObject("event-post-thumb");
                        // optString returns an empty string when "source_url" is absent, and that
                        // replaces the default URL.
                        thumpImageUrl = big_image_size_320.optString("source_url");
                    }

                }
            }

            // The constructor takes title, image URL and content in that order.
            Post post = new Post(title.optString("rendered"), thumpImageUrl, content.optString("rendered"));
            items.add(post);
        }

        return items;

    }


    // Keeps navigation inside the WebView
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in the same view, and returning true tells the WebView that the click
            // was handled here.
            view.loadUrl(url);
            return true;


        }

    }



}
