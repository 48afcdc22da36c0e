package com.norvarix.display;

/**
 * Something that shows the update info (a dialog or a notification).
 */
public interface ViewDisplay {
    void display();
}
