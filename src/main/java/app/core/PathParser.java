package app.core;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Path data parsing for PathDrawable, handed on to androidx's PathParser, and rescaling of parsed
 * paths.
 */
class PathParser {

  static Path parsePath(String pathData) {
    return androidx.core.graphics.PathParser.createPathFromPathData(pathData);
  }

  /**
   * Returns scaled copies; the source paths stay as they are.
   */
  static List<Path> scalePaths(float scaleX, float scaleY, List<Path> sourcePaths,
      List<String> pathStrings) {
    Matrix matrix = new Matrix();
    matrix.setScale(scaleX, scaleY);
    List<Path> scaled = new ArrayList<>(sourcePaths.size());
    for (Path source : sourcePaths) {
      Path path = new Path(source);
      path.transform(matrix);
      scaled.add(path);
    }
    return scaled;
  }
}
