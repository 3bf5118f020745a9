/*
 * Chooses the app's language and writes it into a Context's resource configuration. The language
 * is the configured code if there is one, otherwise the system language, otherwise "en". It is
 * cached in currentLanguage the first time updateLanguage runs. parseLocale turns
 * "language-country" codes into Locale objects for that update. isImageChanged separately renders
 * two strings into small bitmaps and compares their pixels.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.alvatix.premium.configs.Config;
import com.alvatix.util.ProductionEnv;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public class LocaleUtils {
    /**
     * Filled lazily by updateLanguage only while it is empty. A later change to the configured
     * language takes effect only if something sets or clears this reference.
     */
    public static AtomicReference<String> currentLanguage = new AtomicReference<>();

    public static String[] supportedLanguages = {"en", "es", "pt"};

    public static String getConfiguredLanguage() {
        String configuredLanguage = Config.getLanguageCode();
        if (!TextUtils.isEmpty(configuredLanguage)) {
            return configuredLanguage;
        }

        configuredLanguage = getSystemLanguage();

        if (TextUtils.isEmpty(configuredLanguage)) {
            configuredLanguage = "en";
        }
        return configuredLanguage;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Equal inputs, including two nulls, throw. Otherwise the result is true when the two drawn
     * bitmaps differ in any pixel, and also true when a bitmap could not be created. Strings that
     * draw identical pixels give false.
     */
    public static boolean isImageChanged(String str1, String str2) {
        if (TextUtils.equals(str1, str2)) {
            throw new IllegalArgumentException("str1 should not equals to str2");
        }

        Bitmap img1 = renderTextBitmap(str1);
        Bitmap img2 = renderTextBitmap(str2);

        boolean result = true;
        if (img1 != null && img2 != null) {
            result = !img1.sameAs(img2);
            img1.recycle();
            img2.recycle();
        }

        return result;
    }

    /**
     * String to Locale, splitting "language-country" codes
     */
    public static Locale parseLocale(String localeCodeString) {
        // A null or empty code yields the device's default locale.
        if (TextUtils.isEmpty(localeCodeString)) {
            return Locale.getDefault();
        }

        Locale locale = null;
        // "pt-BR" gives Locale("pt", "BR"). "zh-Hans-CN" splits into three parts, "-BR" has an
        // empty first part and "pt-" splits into one part, so all three fall back to using the
        // whole string as the language.
        if (localeCodeString.contains("-")) {
            String[] parts = localeCodeString.split("-");
            if (parts.length == 2 && !TextUtils.isEmpty(parts[0])) {
                locale = new Locale(parts[0], parts[1]);
            }
        }

        if (locale == null) {
            locale = new Locale(localeCodeString);
        }

        return locale;
    }

    private static Bitmap renderTextBitmap(String text) {
        // ALPHA_8 stores only coverage, so the blue colour does not matter; only where glyphs are
        // drawn does. At text size 80 inside a 100px square, wide text is clipped at the edges.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ALPHA_8);
        if (bitmap == null) {
            return null;
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        paint.setTextSize(80);

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Centres the text using its bounds. Bounds 40 wide and 60 high give x = (100 - 40) / 2 =
        // 30 and baseline y = (100 + 60) / 2 = 80.
        canvas.drawText(text, (bitmap.getWidth() - rect.width()) / 2, (bitmap.getHeight() + rect.height()) / 2, paint);
        return bitmap;
    }

    public static void updateLanguage(@NonNull Context context) {
        // The language is resolved once and then reused for every later call.
        if (TextUtils.isEmpty(currentLanguage.get())) {
            currentLanguage.set(getConfiguredLanguage());
        }

        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();
        // Only the locale's language part is compared. With a cached "pt-BR" the check never
        // matches "pt", so the configuration is rewritten on every call. With "pt" cached, a
        // device locale of pt-PT is left as it is.
        if (TextUtils.equals(configuration.locale.getLanguage(), currentLanguage.get())) {
            return;
        }
        configuration.setLocale(parseLocale(currentLanguage.get()));
        final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        try {
            // Both the given context's resources and the application's resources are updated, so
            // strings loaded through either follow the chosen language.
            resources.updateConfiguration(configuration, displayMetrics);
            context.getApplicationContext().getResources().updateConfiguration(configuration, displayMetrics);
        } catch (Exception e) {
            // The failed configuration and metrics go into the message passed to
            // throwExceptForDebugging, and the method then returns normally.
            final String msg = "updateLanguage failed config: " + configuration + " displayMetrics:" + displayMetrics;
            ProductionEnv.throwExceptForDebugging(new IllegalStateException(msg, e));
        }
    }
}
