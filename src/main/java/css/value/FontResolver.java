/*
 * Abstract hook for opening font asset streams and loading Android Typeface objects by family and
 * style.
 */
package css.value;

import android.graphics.Typeface;

import java.io.InputStream;

public abstract class FontResolver {

    public abstract InputStream openAsset(String path, String name);

    public abstract Typeface loadTypeface(String fontFamily, int style);

}
