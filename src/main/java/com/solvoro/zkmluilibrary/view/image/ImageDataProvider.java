/*
 * Maps an item to the url, name and badge text that an ImageAdapter tile shows.
 */
package com.solvoro.zkmluilibrary.view.image;

public interface ImageDataProvider<M> {
    String getImageUrl(M m);

    String getTitle(M m);

    String getBadgeCount(M m);
}
