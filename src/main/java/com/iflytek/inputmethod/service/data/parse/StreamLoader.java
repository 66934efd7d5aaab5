/*
 * Base for loaders that open a resource from the app assets or the file system and hand the stream
 * to a subclass parse method during construction.
 */
package com.iflytek.inputmethod.service.data.parse;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamLoader {
    protected boolean parsing = false;
    protected String encoding = "utf-8";
    protected boolean fallback;
    
    public StreamLoader(Context context, 
                        String resource, 
                        boolean asset) {
        InputStream stream = openStream(context, resource, asset);
        parse(stream);
        // Retries once with a freshly opened stream when parse left fallback set, since the first
        // stream may already be consumed or closed.
        if (fallback) {
            stream = openStream(context, resource, asset);
            parse(stream);
        }
    }
    
    public StreamLoader(InputStream stream) {
        parse(stream);
    }
    
    private InputStream openStream(Context context, String resource, boolean fromasset) {
        InputStream stream = null;
        // A missing asset sets fallback, while a missing file leaves it false and returns a null
        // stream.
        this.fallback = false;
        if (fromasset) {
            try {
                stream = context.getAssets().open(resource);
            } catch (IOException e) {
                this.fallback = true;
            }
        } else {
            try {
                stream = new FileInputStream(resource);
            } catch (FileNotFoundException e) {
                
            }
        }
        return stream;
    }
    
    protected abstract void parse(InputStream stream);
}
