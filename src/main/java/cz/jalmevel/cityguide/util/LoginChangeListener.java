/*
 * Callback that receives a Content when the login changes.
 */
package cz.jalmevel.cityguide.util;

import cz.jalmevel.cityguide.entity.Content;

public interface LoginChangeListener {

    void onLoginChange(Content content);
}
