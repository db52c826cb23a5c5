// Working replacement for the update library: how the check request is sent.
package org.lzh.framework.updatepluginlib.model;

public enum HttpMethod {
    GET, POST
}
