/*
 * Registers statistics listeners against pipeline interceptor classes, taking one listener from a
 * factory method of d for each interceptor. The registrations come in four groups: single-file
 * patch, single-file full, zip patch and zip full. The given Context and Common reach only the
 * factories that take them, and each factory is called once per registration. Callers must invoke
 * this before the interceptors run if their events are to be counted.
 */
package com.bytedance.geckox.statistic;

import android.content.Context;

import com.bytedance.geckox.interceptors.i;
import com.bytedance.geckox.interceptors.singlefile.patch.f;
import com.bytedance.geckox.interceptors.zip.patch.g;
import com.bytedance.geckox.model.Common;

public class StatisticEventRegistry {


    public static void addStatisticEventListener(Context context, Common common) {

        // These two listeners take the Common model, one together with the Context.
        com.bytedance.geckox.listener.b.registerEventListener(i.class, d.a(context, common));
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.b.class, d.a(common));

        // Both patch groups use the same factory pattern: d.b(context) for d and c, d.a() for b,
        // d.b() for e and d.c() for a_2. Only the final class and its factory differ between the
        // two groups.
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.singlefile.patch.d.class, d.b(context));
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.singlefile.patch.c.class, d.b(context));
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.singlefile.patch.b.class, d.a());
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.singlefile.patch.e.class, d.b());
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.singlefile.patch.a_2.class, d.c());
        com.bytedance.geckox.listener.b.registerEventListener(f.class, d.f());

        // Both full groups use d.a(context) for c and b and d.d() for a_2, and each ends with its
        // own class and factory.
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.singlefile.full.c.class, d.a(context));
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.singlefile.full.b.class, d.a(context));
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.singlefile.full.a_2.class, d.d());
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.singlefile.full.d.class, d.e());

        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.zip.patch.d.class, d.b(context));
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.zip.patch.c.class, d.b(context));
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.zip.patch.b.class, d.a());
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.zip.patch.e.class, d.b());
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.zip.patch.a_2.class, d.c());
        com.bytedance.geckox.listener.b.registerEventListener(g.class, d.h());

        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.zip.full.c.class, d.a(context));
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.zip.full.b.class, d.a(context));
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.zip.full.a_2.class, d.d());
        com.bytedance.geckox.listener.b.registerEventListener(com.bytedance.geckox.interceptors.zip.full.e.class, d.g());
    }
}
