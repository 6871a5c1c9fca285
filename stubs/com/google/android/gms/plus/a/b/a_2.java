/*
 * Stand-in for Google Play services' Google+ person, under the obfuscated name the project uses
 * (not part of this project): id (o()), display name (m(), and v() as shown in people lists),
 * birthday (h()) and picture (p(), when r()).
 */
package com.google.android.gms.plus.a.b;

public class a_2 {
    private final String id;
    private final String displayName;
    private final Image image;
    private final String birthday;

    public a_2(String id, String displayName, String imageUrl) {
        this(id, displayName, imageUrl, null);
    }

    public a_2(String id, String displayName, String imageUrl, String birthday) {
        this.id = id;
        this.displayName = displayName;
        this.image = new Image(imageUrl);
        this.birthday = birthday;
    }

    public String o() {
        return id;
    }

    public String m() {
        return displayName;
    }

    public String v() {
        return displayName;
    }

    public String h() {
        return birthday;
    }

    public boolean r() {
        return image.url != null;
    }

    public Image p() {
        return image;
    }

    /** A person's picture; it reads as its URL. */
    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String f() {
            return url;
        }

        @Override
        public String toString() {
            return url;
        }
    }
}
