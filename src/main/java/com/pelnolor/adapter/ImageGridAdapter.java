/*
 * Shows a grid of drawable resource IDs, one image per cell, through a reusable ImageViewHolder.
 * It also offers loadCompressedBitmap, which decodes an image file and re-encodes it as JPEG at
 * falling quality until the result is about 100 KB. The JPEG is then decoded back into a Bitmap.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelnolor.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图像适配器
 */
public class ImageGridAdapter extends BaseAdapter {
    private int[] imageIds;
    private Context context;

    public ImageGridAdapter(Context context, int[] imageIds) {
        this.imageIds = imageIds;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Items are addressed only by position; the ID array is not exposed through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.items_iamgelist, null);
            holder = new ImageViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // The image view is looked up on every bind, recycled or not, so the holder always points
        // at the view inside the current convertView.
        holder.imageView = (ImageView) convertView.findViewById(R.id.image);
        holder.imageView.setImageResource(imageIds[position]);

        return convertView;
    }

    /**
     * 加载压缩图像
     * @param strPath 图像路径
     * @return Bitmap
     */
    public Bitmap loadCompressedBitmap(String strPath) {
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, which halves the decoded size.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(strPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A missing file leaves stream null, and the method then returns null without decoding.
        if (stream != null) {
            bitmap = BitmapFactory.decodeStream(stream, null, opts);
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 在内存中进行压缩
        return bitmap == null ? null : compressBitmap(bitmap);
    }

    // 在内存中压缩图像
    private Bitmap compressBitmap(Bitmap bitmap) {
        Bitmap ret = null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        int expectSize = 100;
        int step = 10;
        int quality = 100;
        while (true) {
            // Size is counted in whole kilobytes by integer division: 103,423 bytes gives 100,
            // which is not over the limit and ends the loop.
            int size = stream.toByteArray().length / 1024;
            // The first pass repeats quality 100, then 90, 80 and so on down to 0. After the
            // quality-0 pass, quality is -10 and the loop stops whatever the size, so there are at
            // most eleven re-encodes.
            if (size > expectSize && quality >= 0) {
                stream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                quality -= step;
            } else
                break;
        }

        // Decoding the JPEG bytes produces a new Bitmap; the bitmap passed in is left as it was.
        ret = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, null);
        return ret;
    }

    private class ImageViewHolder {
        ImageView imageView;
    }
}
