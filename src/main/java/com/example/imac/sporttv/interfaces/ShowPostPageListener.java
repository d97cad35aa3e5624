/*
 * Called with the Post that should be opened as a page.
 */
package com.example.imac.sporttv.interfaces;

import com.example.imac.sporttv.model.Post;

public interface ShowPostPageListener {

    void showPostPage(Post post);
}
