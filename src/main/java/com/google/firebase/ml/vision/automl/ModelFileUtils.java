/*
 * Static file helpers that read either from the app's assets or from a plain file path, chosen by
 * an isAsset flag on each call. mapModelFile memory-maps a model read-only, readFileBytes and
 * readLines read whole files, and fileExists tests for a file. Each reader closes what it opened
 * in a finally block through a closeResource overload, which keeps an exception thrown while
 * reading as the one the caller sees.
 */
package com.google.firebase.ml.vision.automl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_ml.zzmj;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/** Utils for ml model managed module. */
final class ModelFileUtils {

  /** Memory-maps the model file from local storage or the assets and returns the buffer. */
  @WorkerThread
  public static MappedByteBuffer mapModelFile(
      @NonNull Context context, @NonNull String modelFile, boolean isAsset) throws IOException {
    // Checked before any I/O, so an empty path fails here with IllegalArgumentException rather
    // than as a file error.
    Preconditions.checkNotNull(context, "Context can not be null");
    Preconditions.checkArgument(!TextUtils.isEmpty(modelFile), "filePath can not be empty");

    if (!isAsset) {
      RandomAccessFile randomAccessFile = new RandomAccessFile(modelFile, "r");
      Throwable primaryError = null;
      try {
        FileChannel fileChannel = randomAccessFile.getChannel();
        // Maps the whole file, from offset 0 to its current size.
        return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0L, fileChannel.size());
      } catch (Throwable t) {
        // Recorded so closeResource keeps this exception primary if closing the file also fails.
        primaryError = t;
        throw t;
      } finally {
        closeResource(primaryError, randomAccessFile);
      }
    } else {
      AssetFileDescriptor fileDescriptor = null;
      try {
        // An asset descriptor can point into a larger file, so only the region from its start
        // offset, of its declared length, is mapped.
        fileDescriptor = context.getAssets().openFd(modelFile);
        FileChannel fileChannel =
            new FileInputStream(fileDescriptor.getFileDescriptor()).getChannel();
        return fileChannel.map(
            FileChannel.MapMode.READ_ONLY,
            fileDescriptor.getStartOffset(),
            fileDescriptor.getDeclaredLength());
      } finally {
        // Closing the descriptor does not undo the mapping; the returned buffer stays readable.
        if (fileDescriptor != null) {
          fileDescriptor.close();
        }
      }
    }
  }

  /** Reads file bytes. */
  public static byte[] readFileBytes(
      @NonNull Context context, @NonNull String filePath, boolean isAsset) throws IOException {
    // An empty path yields an empty array without touching storage; readLines does the same with
    // an empty list.
    if (filePath.isEmpty()) {
      return new byte[0];
    }
    InputStream inputStream = openInputStream(context, filePath, isAsset);
    Throwable primaryError = null;
    try {
      // The array length is whatever available() reports when the stream is opened, and it is
      // filled with a single read call.
      byte[] buffer = new byte[inputStream.available()];
      inputStream.read(buffer, 0, buffer.length);
      return buffer;
    } catch (Throwable t) {
      primaryError = t;
      throw t;
    } finally {
      if (inputStream != null) {
        closeResource(primaryError, inputStream);
      }
    }
  }

  /** Reads file into list, each line as an item. */
  public static List<String> readLines(
      @NonNull Context context, @NonNull String filePath, boolean isAsset) throws IOException {

    List<String> lines = new ArrayList<>();
    if (filePath.isEmpty()) {
      return lines;
    }
    BufferedReader reader =
        new BufferedReader(
            new InputStreamReader(openInputStream(context, filePath, isAsset)));
    Throwable primaryError = null;
    try {
      String line;
      // readLine drops line terminators, so each entry is one line's text; a labels file of three
      // lines gives a list of three.
      while ((line = reader.readLine()) != null) {
        lines.add(line);
      }

      return lines;
    } catch (Throwable t) {
      primaryError = t;
      throw t;
    } finally {
      closeResource(primaryError, reader);
    }
  }

  /** Returns true if the file exists. */
  public static boolean fileExists(
      @NonNull Context context, @NonNull String modelFile, boolean isAsset) {
    if (isAsset) {
      try {
        // An asset is found by opening it; any IOException, including a missing asset, answers
        // false.
        InputStream inputStream = context.getAssets().open(modelFile);
        if (inputStream != null) {
          closeResource(null, inputStream);
        }
        return true;
      } catch (IOException e) {
        return false;
      }
    } else {
      // For local storage only existence is tested, not readability.
      return new File(modelFile).exists();
    }
  }

  private static InputStream openInputStream(
      @NonNull Context context, @NonNull String filePath, boolean isAsset) throws IOException {
    return isAsset ? context.getAssets().open(filePath) : new FileInputStream(new File(filePath));
  }

  /** Closes the file; a close failure is attached to the primary error when there is one. */
  private static void closeResource(Throwable primaryError, RandomAccessFile file)
      throws IOException {
    // With no primary error, a close failure is thrown to the caller; with one, the close failure
    // never replaces it.
    if (primaryError != null) {
      try {
        file.close();
      } catch (Throwable closeError) {
        zzmj.zza(primaryError, closeError);
      }
      return;
    }
    file.close();
  }

  /** Closes the stream; a close failure is attached to the primary error when there is one. */
  private static void closeResource(Throwable primaryError, InputStream stream)
      throws IOException {
    if (primaryError != null) {
      try {
        stream.close();
      } catch (Throwable closeError) {
        zzmj.zza(primaryError, closeError);
      }
      return;
    }
    stream.close();
  }

  /** Closes the reader; a close failure is attached to the primary error when there is one. */
  private static void closeResource(Throwable primaryError, BufferedReader reader)
      throws IOException {
    if (primaryError != null) {
      try {
        reader.close();
      } catch (Throwable closeError) {
        zzmj.zza(primaryError, closeError);
      }
      return;
    }
    reader.close();
  }
}
