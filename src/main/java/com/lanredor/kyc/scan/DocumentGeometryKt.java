/*
 * Stateless corner geometry, mostly in frame-normalised units. aspectScore rates a measured aspect
 * against an expected one. intersect meets two lines written as x·cos + y·sin = offset.
 * drawableQuad validates four corners through isConvex and polygonArea. orderFromTopLeft puts the
 * corners in a fixed order, and templateRect and mrzBand give the guide rect and the MRZ band
 * rect.
 */
package com.lanredor.kyc.scan;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Shared corner geometry. */
public final class DocumentGeometryKt {
  public static final float TEMPLATE_WIDTH = 0.82f;
  public static final float TEMPLATE_MAX_HEIGHT = 0.84f;

  /** Gaussian falloff on the log ratio of the two aspects. */
  public static final float aspectScore(float measured, float expected) {
    // A zero or negative aspect scores 0, which keeps the logarithm defined.
    if (measured <= 0f || expected <= 0f) {
      return 0f;
    }
    float logRatio = (float) Math.log(measured / expected);
    // Equal aspects score 1, and a ratio scores the same as its inverse. For measured 1.5 against
    // 1: ln 1.5 ≈ 0.405, squared 0.164, divided by 0.1152 gives 1.42, and exp(-1.42) ≈ 0.24.
    return (float) Math.exp(-(logRatio * logRatio) / 0.1152f);
  }

  public static final float clamp01(float value) {
    return Math.min(1f, Math.max(0f, value));
  }

  public static final float distance(Point a, Point b) {
    return (float) Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
  }

  /**
   * Four finite corners near the frame, forming a convex quad of at least
   * a minimal area.
   */
  public static final boolean drawableQuad(List<Point> corners) {
    if (corners == null || corners.size() != 4) {
      return false;
    }
    for (Point point : corners) {
      float x = point.getX();
      float y = point.getY();
      // Corners may sit up to 0.15 outside 0..1 on each side. A NaN or infinite coordinate fails
      // outright.
      if (Float.isInfinite(x) || Float.isNaN(x)
          || Float.isInfinite(y) || Float.isNaN(y)
          || x < -0.15f || x > 1.15f || y < -0.15f || y > 1.15f) {
        return false;
      }
    }
    if (!isConvex(corners)) {
      return false;
    }
    // The quad needs an area of at least 0.02 of the unit square. A 0.2 x 0.2 quad (0.04) passes,
    // and a 0.1 x 0.1 quad (0.01) fails.
    return polygonArea(corners) >= 0.02f;
  }

  /** Crossing point of two lines, or null when they are parallel. */
  public static final Point intersect(HoughLine a, HoughLine b) {
    // Solves both line equations by Cramer's rule, with det as the shared denominator.
    float det = a.getCos() * b.getSin() - b.getCos() * a.getSin();
    if (Math.abs(det) < 1e-06f) {
      return null;
    }
    float x = (a.getOffset() * b.getSin() - b.getOffset() * a.getSin()) / det;
    float y = (a.getCos() * b.getOffset() - b.getCos() * a.getOffset()) / det;
    return new Point(x, y);
  }

  /** Whether every turn along the polygon goes the same way. */
  public static final boolean isConvex(List<Point> points) {
    int size = points.size();
    int sign = 0;
    for (int i = 0; i < size; i++) {
      Point p0 = points.get(i);
      Point p1 = points.get((i + 1) % size);
      Point p2 = points.get((i + 2) % size);
      float cross = (p1.getX() - p0.getX()) * (p2.getY() - p1.getY())
          - (p2.getX() - p1.getX()) * (p1.getY() - p0.getY());
      // A zero cross product, from collinear points, counts as a negative turn. The modulo indices
      // wrap, so every vertex's turn is checked.
      int turn = cross > 0f ? 1 : -1;
      if (sign == 0) {
        sign = turn;
      } else if (sign != turn) {
        return false;
      }
    }
    return true;
  }

  public static final NormalisedRect mrzBand(DocumentShape shape, boolean cardBand) {
    // Rects are left, top, width, height. The passport band spans 0.76 to 0.95 of the height. The
    // card band spans 0.62 to 0.95, and only when cardBand is set; otherwise the result is null.
    if (shape.getGuide() == DocumentShape.Guide.PASSPORT) {
      return new NormalisedRect(0.04f, 0.76f, 0.92f, 0.19f);
    }
    if (cardBand) {
      return new NormalisedRect(0.04f, 0.62f, 0.92f, 0.33f);
    }
    return null;
  }

  /**
   * The four corners sorted by angle around their centroid, starting from
   * the one with the smallest x + y.
   */
  public static final List<Point> orderFromTopLeft(List<Point> corners) {
    if (corners.size() != 4) {
      return null;
    }
    float sumX = 0f;
    float sumY = 0f;
    for (Point point : corners) {
      sumX = point.getX() / 4f + sumX;
      sumY = point.getY() / 4f + sumY;
    }
    final float centreX = sumX;
    final float centreY = sumY;
    // Sorting by atan2 angle around the centroid places adjacent corners of a convex quad next to
    // each other in the list.
    List<Point> sorted = CollectionsKt.sortedWith(corners, new Comparator<Point>() {
      @Override
      public int compare(Point a, Point b) {
        float angleA = (float) Math.atan2(a.getY() - centreY, a.getX() - centreX);
        float angleB = (float) Math.atan2(b.getY() - centreY, b.getX() - centreX);
        return Float.compare(angleA, angleB);
      }
    });
    int start = 0;
    for (int i = 1; i < 4; i++) {
      Point candidate = sorted.get(i);
      Point best = sorted.get(start);
      // The strict comparison keeps the earlier corner on a tie in x + y.
      if (candidate.getX() + candidate.getY() < best.getX() + best.getY()) {
        start = i;
      }
    }
    // Rotating, rather than re-sorting, keeps the angular order and only changes which corner
    // comes first.
    return CollectionsKt.listOf(new Point[] {
        sorted.get(start),
        sorted.get((start + 1) % 4),
        sorted.get((start + 2) % 4),
        sorted.get((start + 3) % 4)});
  }

  /** Shoelace area. */
  public static final float polygonArea(List<Point> points) {
    int size = points.size();
    float twiceArea = 0f;
    for (int i = 0; i < size; i++) {
      Point p = points.get(i);
      Point q = points.get((i + 1) % size);
      twiceArea += p.getX() * q.getY() - q.getX() * p.getY();
    }
    // The absolute value makes the winding direction irrelevant. A 0.5 x 0.4 rectangle gives 0.2.
    return Math.abs(twiceArea) / 2f;
  }

  public static final float round3(float value) {
    // Rounds to three decimals, so 0.12345 becomes 0.123.
    return Math.round(value * 1000f) / 1000f;
  }

  /** Nearest-pixel value, or null outside the plane. */
  public static final Float sample(float[] values, int width, int height, float x, float y) {
    // Rounds to the nearest pixel, then indexes row-major. For x 2.6 and y 0.4 with width 10, this
    // gives col 3, row 0 and index 3.
    int col = Math.round(x);
    int row = Math.round(y);
    if (col < 0 || row < 0 || col >= width || row >= height) {
      return null;
    }
    return values[row * width + col];
  }

  /**
   * The centred guide rect for a document of the given aspect, in
   * frame-normalised units, capped at the template height.
   */
  public static final NormalisedRect templateRect(int frameWidth, int frameHeight, float aspect) {
    float width = TEMPLATE_WIDTH;
    // Converts the width into the same height units through the frame's pixel ratio. For 1080 x
    // 1920 and aspect 1.586, height is 0.5625 × 0.82 / 1.586 ≈ 0.29.
    float height = (float) frameWidth / frameHeight * TEMPLATE_WIDTH / aspect;
    if (height > TEMPLATE_MAX_HEIGHT) {
      // Shrinks the width by the same factor as the height. For 1920 x 1080 and aspect 1.42,
      // height would be about 1.03, so width becomes about 0.67 and height 0.84.
      width = TEMPLATE_WIDTH * (TEMPLATE_MAX_HEIGHT / height);
      height = TEMPLATE_MAX_HEIGHT;
    }
    return new NormalisedRect((1f - width) / 2f, (1f - height) / 2f, width, height);
  }
}
