/*
 * Decodes bitmaps from app assets or files, optionally downsampled, and builds layered avatar
 * images from a code whose first ten characters are read as five two-digit part ids. The two
 * downsampling loaders decode twice: a bounds-only pass fills the options with the image size,
 * calculateInSampleSize turns that into a power-of-two factor, and a second pass decodes the
 * pixels at that factor. Avatar building loads each layer from the avatars asset folder through
 * loadAvatarPart and loadAsset, draws layers one to four over a mutable copy of layer zero, and
 * keeps the result in a static map keyed by the code.
 */
package app.alvolia;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import talnetia.alvolia_fan.AppMain;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class BitmapUtils {

    /**
     * Doubles the factor while both halved dimensions, divided by it, still exceed the request.
     * Example: a 2000x1500 image requested at 1000x750 gives halves 2000/2=1000 and 1500/2=750. At
     * factor 1, 1000>1000 fails, so it returns 1. A 4000x3000 image at the same request gives
     * halves 2000 and 1500. Factor 1 passes both tests, so the factor becomes 2. Then 1000>1000
     * fails, so it returns 2 and the decode is 2000x1500.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {

        // These are only filled after a decode with inJustDecodeBounds set, so callers must run
        // that pass first.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // An image already within the request in both dimensions keeps a factor of 1 and is never
        // upscaled.
        if (height > reqHeight || width > reqWidth) {


            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
            && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }


        return inSampleSize;
    }

    /**
     * Opens the asset through AppMain's context, not a passed one. An IOException from opening or
     * reading gives null. A zero or negative requested width or height skips downsampling and
     * decodes at full size.
     */
    public static Bitmap loadAssetBitmap(String fileName, int reqWidth, int reqHeight) {
        AssetManager assetManager = AppMain.getContext().getAssets();


        try {

            InputStream input = assetManager.open(fileName);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this decode returns no pixels and only fills outWidth
            // and outHeight.
            BitmapFactory.decodeStream(input, null, options);
            input.close();

            if(reqWidth >0&&reqHeight>0)
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

            // The asset is reopened because the bounds pass has consumed the first stream.
            input = assetManager.open(fileName);
            // Clearing the flag before the second decode is what makes it return a bitmap.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = null;

            bitmap = BitmapFactory.decodeStream(input, null, options);



            input.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same two-pass decode as the asset loader, but it reads from a file path and always computes
     * a sample size from the request.
     */
    public static Bitmap loadFileBitmap(String path,int reqWidth, int reqHeight) {



        BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
             options.inJustDecodeBounds = false;
           Bitmap bitmap = BitmapFactory.decodeFile(path,options);
        return bitmap;

    }


    /**
     * Maps avatar codes to composed bitmaps for the life of the process. Nothing here removes
     * entries, so each code is composed once.
     */
    private static final HashMap<String, Bitmap> bitmapCache = new HashMap<>();

    // Основной метод создания аватара
    public static BitmapDrawable buildAvatarDrawable(Context context, String code) {
        Bitmap avatarBitmap = bitmapCache.get(code); // Ищем в кеше

        if (avatarBitmap == null) {
            Canvas canvas = null;

            // Each iteration reads two characters. For code "0112039904" the part ids are 1, 12,
            // 3, 99 and 4.
            for (int i = 0; i < 5; i++) {
                // substring throws when the code is shorter than ten characters, and parseInt
                // throws NumberFormatException on non-digits.
                int part = Integer.parseInt(code.substring(i * 2, i * 2 + 2));

                if (i == 0) {
                    // Создание основного холста
                    Bitmap baseBitmap = loadAvatarPart(context, i, part);
                    if (baseBitmap != null) {
                        // Decoded assets are immutable by default, so a mutable ARGB_8888 copy is
                        // made to draw the other layers onto.
                        avatarBitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        canvas = new Canvas(avatarBitmap);
                    } else {
                        // Если базовая модель отсутствует, создаём пустой холст
                        canvas = new Canvas();
                    }
                } else {
                    // Накладываем остальные части
                    Paint paint = new Paint();
                    // Each layer is drawn unscaled at the top-left corner, with bitmap filtering
                    // off.
                    paint.setFilterBitmap(false);
                    Bitmap part1 = loadAvatarPart(context, i, part);
                    if (part1 != null) {
                        canvas.drawBitmap(part1, 0, 0, paint);
                        // The layer is recycled once drawn, since its pixels are now part of the
                        // avatar bitmap.
                        part1.recycle();
                    }
                }
            }

            // Кэшируем результат
            bitmapCache.put(code, avatarBitmap);
        }

        // Each call wraps the cached bitmap in a new drawable, so all returned drawables share the
        // same pixels.
        return new BitmapDrawable(context.getResources(), avatarBitmap);
    }

    // Загрузка частей аватара
    public static Bitmap loadAvatarPart(Context context, int part, int id) {
        // A part id of 99 marks a layer with no image.
        if (id == 99) return null; // Пустой слой

        // The layer index and id form the name; for example, layer 2 with id 15 reads
        // avatars/avatar_2_15.png.
        String partName = "avatar_" + part + "_" + id + ".png";
        return loadAsset(context, "avatars/" + partName);
    }

    // Универсальная загрузка ресурсов
    public static Bitmap loadAsset(Context context, String path) {
        // Uses the passed context and decodes at full size with no sample size.
        AssetManager assets = context.getAssets();

        Bitmap bm = null;
        try {

            // A missing asset gives null; the stream is closed after decoding.
            try (InputStream in = assets.open(path)) {
                bm = BitmapFactory.decodeStream(in);
            }

        } catch (IOException e) {
        }
        return bm;

    }
   }
