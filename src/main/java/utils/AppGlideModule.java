package utils;

import com.bumptech.glide.annotation.GlideModule;

/**
 * The app's Glide module, from which Glide's compiler generates GlideApp.
 */
@GlideModule
public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
