// Working replacement for the update library: decides whether a parsed Update is an update.
package org.lzh.framework.updatepluginlib.model;

public interface UpdateChecker {
    boolean check(Update update);
}
