/*
 * Extracts the charset parameter from a connection's Content-Type header, falling back to a
 * caller-given default. The header is split on semicolons and the first parameter whose lowercased
 * form starts with "charset=" wins.
 */
package com.mivorio.dev623844.app651369;

import java.net.URLConnection;

final class CharsetResolver {

    static String getCharset(URLConnection connection, String defCharset) {
        String res = null;
        if (connection != null) {
            // The charset comes from Content-Type alone; Content-Encoding names a compression
            // such as gzip, not a charset.
            final String contentType = connection.getContentType();
            if (contentType != null) {
                // Example: "text/html; charset=UTF-8" splits into "text/html" and "
                // charset=UTF-8"; trimming lets the prefix match, giving "UTF-8" with its original
                // case kept.
                final String[] params = contentType.split(";");
                for (String param : params) {
                    param = param.trim();
                    if (param.toLowerCase().startsWith("charset=")) {
                        res = param.substring("charset=".length());
                        break;
                    }
                }
            }
            // A bare "charset=" yields an empty value, which falls through to the default like a
            // missing parameter.
            if (res != null && !"".equals(res)) {
                return res;
            }
        }
        return defCharset;
    }
	
}
