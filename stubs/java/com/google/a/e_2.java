// Stand-in for Gson's Gson class under its obfuscated name: holds a real Gson that also takes JSON names from @c_2.
package com.google.a;

import com.google.a.a.c_2;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class e_2 {
    public final Gson a = new GsonBuilder().setFieldNamingStrategy(field -> {
        c_2 name = field.getAnnotation(c_2.class);
        return name == null ? field.getName() : name.a();
    }).setExclusionStrategies(new ExclusionStrategy() {
        /** Framework objects (NewUserInfo's android.location.Address, always null) can't be reflected on a JVM host. */
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getDeclaredClass().getName().startsWith("android.");
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();
}
