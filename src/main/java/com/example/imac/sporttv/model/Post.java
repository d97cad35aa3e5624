/*
 * Holds a post's title, image URL and content, each set once in the constructor and only read
 * afterwards.
 */
package com.example.imac.sporttv.model;

public class Post {

    private String title;
    private String image;
    private String content;

    public Post(String title, String image, String content) {
        this.title = title;
        this.image = image;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }
}
