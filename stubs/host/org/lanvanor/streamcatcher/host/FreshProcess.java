/*
 * Host side (Robolectric): each test runs the app as a newly started process, but the support
 * library keeps some state in static fields, which outlive a test: FileProvider's cache of the
 * folders it may share (the first test's data folders) and LocalBroadcastManager's instance (with
 * the receivers of earlier tests' activities, which would get this test's broadcasts). Robolectric
 * resets its own state between tests through providers like this one (listed in
 * META-INF/services); this one clears those fields, as a new process starts without them.
 */
package org.lanvanor.streamcatcher.host;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

public class FreshProcess implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
