/*
 * Contract with one method returning a Result, which may be null.
 */
package app.core;

import javax.annotation.Nullable;

public interface ResultProvider {

    @Nullable
     Result getResult();
}
