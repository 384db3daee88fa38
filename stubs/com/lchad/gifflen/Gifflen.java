/*
 * Encodes bitmap frames into one looping GIF with the JDK's ImageIO writer, scaling each frame to
 * the builder's size and calling the listener only after a write with no IOException.
 */
package com.lchad.gifflen;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Stand-in for the Gifflen GIF encoder (a native library, not served): its builder, and encode,
 * which scales the frames to the builder's size and hands them to the JDK's ImageIO GIF writer
 * (its own palette of at most 256 colours).
 */
public class Gifflen {

    public interface OnEncodeFinishListener {
        void onEncodeFinish(String path);
    }

    public final int delay;
    public final int width;
    public final int height;
    public final OnEncodeFinishListener listener;

    Gifflen(Builder builder) {
        delay = builder.delay;
        width = builder.width;
        height = builder.height;
        listener = builder.listener;
    }

    /** Writes the frames as a looping GIF, delay ms apart; tells the listener when written. */
    public boolean encode(String path, Bitmap[] frames) {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(new File(path))) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int i = 0; i < frames.length; i++) {
                Bitmap frame = Bitmap.createScaledBitmap(frames[i], width, height, true);
                int[] pixels = new int[width * height];
                frame.getPixels(pixels, 0, width, 0, 0, width, height);
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, width, height, pixels, 0, width);
                ImageWriteParam param = writer.getDefaultWriteParam();
                IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param);
                String format = metadata.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
                IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
                // GIF delays count hundredths of a second, so 100 ms becomes 10; below 10 ms, the
                // floor of 1 keeps the delay from being 0.
                control.setAttribute("delayTime", String.valueOf(Math.max(1, delay / 10)));
                if (i == 0) {
                    IIOMetadataNode extensions = new IIOMetadataNode("ApplicationExtensions");
                    IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
                    loop.setAttribute("applicationID", "NETSCAPE");
                    loop.setAttribute("authenticationCode", "2.0");
                    loop.setUserObject(new byte[]{1, 0, 0});
                    extensions.appendChild(loop);
                    root.appendChild(extensions);
                }
                metadata.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(image, null, metadata), param);
            }
            writer.endWriteSequence();
        } catch (IOException e) {
            return false;
        } finally {
            writer.dispose();
        }
        if (listener != null) {
            listener.onEncodeFinish(path);
        }
        return true;
    }

    /** The builder: colours and quality (ImageIO picks its own palette), delay in ms, size, listener; then build. */
    public static class Builder {
        /**
         * color and quality are stored, but encode never reads them, unlike the native Gifflen
         * encoder, which passes them to its encoding.
         */
        int color = 256;
        int delay;
        int quality = 10;
        int width = 320;
        int height = 320;
        OnEncodeFinishListener listener;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder delay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder quality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder listener(OnEncodeFinishListener listener) {
            this.listener = listener;
            return this;
        }

        public Gifflen build() {
            return new Gifflen(this);
        }
    }
}
