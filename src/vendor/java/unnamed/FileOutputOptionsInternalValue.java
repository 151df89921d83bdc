/*
 * Compares, hashes and prints a size limit, a duration limit and a file; two instances are equal
 * only when all three match.
 */
package unnamed;

import java.io.File;

/** Value holder for the options used when saving a recording to a file. */
public final class FileOutputOptionsInternalValue {
  public final long fileSizeLimit;
  public final long durationLimitMillis;
  public final File file;

  public FileOutputOptionsInternalValue(long fileSizeLimit, long durationLimitMillis, File file) {
    this.fileSizeLimit = fileSizeLimit;
    this.durationLimitMillis = durationLimitMillis;
    this.file = file;
  }

  @Override
  public final boolean equals(Object o) {
    if (o != this) {
      if (o instanceof FileOutputOptionsInternalValue) {
        FileOutputOptionsInternalValue other = (FileOutputOptionsInternalValue) o;
        // file.equals is called on this instance's file, so a null file throws a
        // NullPointerException when compared with another instance.
        if (fileSizeLimit == other.fileSizeLimit && durationLimitMillis == other.durationLimitMillis && file.equals(other.file)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Each long is folded to an int by xoring its high and low halves: 0x100000002 becomes
    // 0x100000003, whose low 32 bits give 3.
    long sizeLimit = this.fileSizeLimit;
    long durationLimit = this.durationLimitMillis;
    // -721379959 is 1000003 * 1000003 in int arithmetic
    return file.hashCode() ^ (((int) (sizeLimit ^ sizeLimit >>> 32) ^ 1000003) * 1000003 ^ (int) (durationLimit >>> 32 ^ durationLimit)) * -721379959;
  }

  @Override
  public final String toString() {
    // location is fixed text that is always printed as null; no field backs it.
    return "FileOutputOptionsInternal{fileSizeLimit=" + fileSizeLimit + ", durationLimitMillis=" + durationLimitMillis + ", location=null, file="
        + file + "}";
  }
}
