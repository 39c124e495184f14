/*
 * Empty public class with only a no-argument constructor.
 */
package s.lib.core.data;

public class Placeholder {

public Placeholder() {

}

}
