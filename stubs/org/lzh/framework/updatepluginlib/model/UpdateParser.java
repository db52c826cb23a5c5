// Working replacement for the update library: turns the check's answer into an Update.
package org.lzh.framework.updatepluginlib.model;

public interface UpdateParser {
    Update parse(String response);
}
