/*
 * Marks the app's Glide module so Glide's annotation processor can generate its API.
 */
package jalromex.sanfangyuan.com.chideanbase.common;

import com.bumptech.glide.module.AppGlideModule;

@com.bumptech.glide.annotation.GlideModule
public class ZGlideModule extends AppGlideModule {

}
