/*
 * Robolectric tests of the post page that MainActivity shows from its intent extras, fed by a
 * local NewsPortalServer. Before each test, Picasso is routed through a transformer that records
 * every image asked for, and the ad consent flag is reset. A server is started with twelve
 * category-130 posts and one category-131 video post, and FeedTask is pointed at it. Each test
 * starts the activity and polls with waitUntil until the background feed results arrive. It then
 * checks the views, the ad requests and the images requested.
 */
package com.example.imac.sporttv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import newsportal.NewsPortalServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostPageTest {

    // Images that Picasso was asked for, in order.
    private static final List<Uri> images = new ArrayList<>();

    private NewsPortalServer server;

    @Before
    public void setUp() throws Exception {
        try {
            // Picasso allows its singleton to be set only once per process, so later tests reach
            // the catch and keep the first transformer, which still appends to the static images
            // list.
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
                    .requestTransformer(request -> {
                        images.add(request.uri);
                        return request;
                    }).build());
        } catch (IllegalStateException alreadySet) {
            // The singleton outlives a test; it records into the same list.
        }
        images.clear();
        Data.mShowNonPersonalizedAdRequests = false;
        // Twelve posts of category 130, the first without a thumbnail, and one video post of 131.
        JSONArray posts = new JSONArray();
        for (int index = 0; index < 12; index++) {
            // Post 0 has no better_featured_image, so the page has to fall back to a default
            // thumbnail.
            posts.put(post(130, "Post " + index, "Text " + index, index == 0 ? null : "thumb" + index));
        }
        posts.put(post(131, "Video", "<iframe src=\"v\"></iframe>", "videoThumb"));
        server = new NewsPortalServer(posts);
        // This must be set before any FeedTask is built, because the constructor reads the
        // property when it rewrites the URL.
        System.setProperty("newsportal.site", server.getAddress());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startShowsTextPostCleaned() {
        // The assertion below expects the page to turn <br /> into a newline and drop the tags,
        // the "Download Sports App" text and the sportspress table, leaving "Hello\nworld !".
        MainActivity activity = start("<p>Hello<br />world</p>Download Sports App"
                + "<div class=\"sportspress\"><table>table</table></div>\n\t\t</div>!");
        post_page page = (post_page) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);

        assertSame(activity, page.listener);
        assertEquals("Title", text(activity, R.id.post_page_title));
        assertEquals("Hello\nworld !", text(activity, R.id.post_page_content));
        // Index 0 is the first Picasso request, so the post's own image must be asked for before
        // any related-post thumbnail.
        assertEquals(Uri.parse("image"), images.get(0));
        for (int id : new int[] {R.id.adViewPostPage, R.id.adViewCenterPost, R.id.adViewBottomPost}) {
            // With the flag false, no AdMobAdapter extras means the requests are personalised.
            assertNull(((AdView) activity.findViewById(id)).getRequest().getNetworkExtrasBundle(AdMobAdapter.class));
        }
    }

    @Test
    public void videoPostLoadsStretchedFramesWithNonPersonalizedAds() throws InterruptedException {
        Data.mShowNonPersonalizedAdRequests = true;
        // An iframe post uses the WebView layout instead, and its fixed width and height must be
        // rewritten to 100% and 80%.
        MainActivity activity = start("<iframe width=\"560\" height=\"315\" src=\"v\"></iframe>");
        WebView webView = activity.findViewById(R.id.view_web);

        assertEquals("Title", text(activity, R.id.post_page_title_web));
        assertEquals("<iframe width=100% height=80% src=\"v\"></iframe>", shadowOf(webView).getLastLoadData().data);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        for (int id : new int[] {R.id.adViewWebPostPage, R.id.adViewWebCenterPost, R.id.adViewWebBottomPost}) {
            // With the flag set, every ad request must carry npa=1 in its AdMob extras.
            assertEquals("1", ((AdView) activity.findViewById(id)).getRequest()
                    .getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        }
        RecyclerView related = activity.findViewById(R.id.categoryWebPostView);
        // Only the Video post is in category 131, so a single row shows that the related feed came
        // back for that category.
        waitUntil(() -> related.getChildCount() == 1);
        assertEquals("Video", text(related.getChildAt(0), R.id.category_post_title));
    }

    @Test
    public void relatedPostsShowTitlesAndThumbnails() throws InterruptedException {
        RecyclerView related = start("Text").findViewById(R.id.categoryPostView);
        // Page one holds ten of the twelve category-130 posts, because the server hands out ten a
        // page.
        waitUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 10);

        assertEquals("Post 0", text(related.getChildAt(0), R.id.category_post_title));
        assertEquals("Post 1", text(related.getChildAt(1), R.id.category_post_title));
        // containsAll leaves the order of the two requests unchecked.
        assertTrue(images.containsAll(List.of(
                Uri.parse("https://www.newsportal.example/wp-includes/default-news.jpg"), Uri.parse("thumb1"))));
    }

    @Test
    public void scrollingToTheLastPostAppendsTheNextPage() throws InterruptedException {
        MainActivity activity = start("Text");
        RecyclerView related = activity.findViewById(R.id.categoryPostView);
        View progressBar = activity.findViewById(R.id.progressBarBlogPost);
        waitUntil(() -> related.getAdapter() != null);

        // Scrolling far right reaches the last post, which must start loading page 2 and show the
        // progress bar.
        related.scrollBy(10000, 0);
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // Moving off the last post and back while that page loads asks for no further page.
        related.scrollBy(-1, 0);
        related.scrollBy(1, 0);
        // The counter is still 2 and not 3, so no second request went out while page 2 was
        // pending.
        assertEquals(2, ((post_page) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).category_1_Page);
        waitUntil(() -> related.getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, progressBar.getVisibility());

        // Past the last page the site answers with an error, which adds nothing.
        related.scrollBy(10000, 0);
        // There is no state change to poll for here, so a fixed wait lets the failing page-3
        // request finish before the looper runs.
        Thread.sleep(500);
        idle();
        assertEquals(12, related.getAdapter().getItemCount());
    }

    @Test
    public void tappingARelatedPostOpensItAndBackReturns() throws InterruptedException {
        MainActivity activity = start("Text");
        RecyclerView related = activity.findViewById(R.id.categoryPostView);
        waitUntil(() -> related.getChildCount() > 1);

        // The tap goes through CategoryPostAdapter to MainActivity.showPostPage, which replaces
        // the page and pushes it on the back stack; idle runs that commit.
        related.getChildAt(1).performClick();
        idle();
        assertEquals("Post 1", text(activity, R.id.post_page_title));
        assertEquals("Text 1", text(activity, R.id.post_page_content));

        activity.onBackPressed();
        idle();
        assertEquals("Title", text(activity, R.id.post_page_title));
    }

    /**
     * Builds one post object with its categories, rendered title and content, plus an
     * event-post-thumb source_url under better_featured_image unless thumb is null.
     */
    private static JSONObject post(int category, String title, String content, String thumb) throws JSONException {
        JSONObject post = new JSONObject()
                .put("categories", new JSONArray().put(category))
                .put("title", new JSONObject().put("rendered", title))
                .put("content", new JSONObject().put("rendered", content));
        if (thumb != null) {
            post.put("better_featured_image", new JSONObject().put("media_details", new JSONObject()
                    .put("sizes", new JSONObject().put("event-post-thumb", new JSONObject().put("source_url", thumb)))));
        }
        return post;
    }

    /**
     * onCreate hands these extras to the first post_page as its arguments; idle then runs the
     * fragment commit.
     */
    private static MainActivity start(String content) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("id", 1)
                .putExtra("postTitle", "Title")
                .putExtra("postContent", content)
                .putExtra("postImage", "image");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Waits for the feed requests in the background, running the main thread's tasks meanwhile.
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, before the final assertion fails the
        // test.
        for (int tries = 0; tries < 100 && !done.getAsBoolean(); tries++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
