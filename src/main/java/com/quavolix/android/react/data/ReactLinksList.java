package com.quavolix.android.react.data;

import java.util.List;

/**
 * The "list" of the React link config.
 */
public class ReactLinksList {
    public List<ReactLinksData> links;

    public List<ReactLinksData> getLinks() {
        return links;
    }
}
