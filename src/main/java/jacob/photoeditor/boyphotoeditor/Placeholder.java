/*
 * Declares an empty final class with no declared members.
 */
package jacob.photoeditor.boyphotoeditor;

public final class Placeholder {
}
