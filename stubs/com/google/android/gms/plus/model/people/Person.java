/*
 * Stand-in for Google Play services' Google+ person (not part of this project): id, display name,
 * birthday and picture (when it has one).
 */
package com.google.android.gms.plus.model.people;

public class Person {
    private final String id;
    private final String displayName;
    private final Image image;
    private final String birthday;

    public Person(String id, String displayName, String imageUrl) {
        this(id, displayName, imageUrl, null);
    }

    public Person(String id, String displayName, String imageUrl, String birthday) {
        this.id = id;
        this.displayName = displayName;
        this.image = new Image(imageUrl);
        this.birthday = birthday;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getBirthday() {
        return birthday;
    }

    public boolean hasImage() {
        return image.url != null;
    }

    public Image getImage() {
        return image;
    }

    /** A person's picture; it reads as its URL. */
    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return url;
        }
    }
}
