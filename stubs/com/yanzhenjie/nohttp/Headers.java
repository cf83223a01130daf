package com.yanzhenjie.nohttp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Small working replacement (in stubs/) for the HTTP client used by RxNoHttpManager: the response headers of a download. */
public class Headers {
    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = new LinkedHashMap<>(fields);
    }
}
