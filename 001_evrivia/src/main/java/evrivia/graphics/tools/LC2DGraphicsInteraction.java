/*
 * Declares an empty public class with only a no-argument constructor.
 */
package evrivia.graphics.tools;

public class LC2DGraphicsInteraction {


  public LC2DGraphicsInteraction() {}

}
