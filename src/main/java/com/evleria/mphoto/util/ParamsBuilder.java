/*
 * Joins an action and five arguments into one form body. Each value is URL-encoded as UTF-8, so
 * spaces become plus signs.
 */
package com.evleria.mphoto.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Makes a backend request's form parameters: an action and its arguments, in order. */
public class ParamsBuilder {

    public String build(String action, String arg1, String arg2, String arg3, String arg4, String arg5) {
        String[] values = {action, arg1, arg2, arg3, arg4, arg5};
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            // Example: build("Popular Sounds", "x", "u1", "1", "", "") gives
            // action=Popular+Sounds&arg1=x&arg2=u1&arg3=1&arg4=&arg5=, with empty values kept as
            // empty fields.
            params.append(i == 0 ? "action=" : "&arg" + i + "=")
                    .append(URLEncoder.encode(values[i], StandardCharsets.UTF_8));
        }
        return params.toString();
    }
}
