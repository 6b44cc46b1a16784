/*
 * Declares an empty class with no fields or methods.
 */
package www.tyshu.cn.adview;

public class Admob {
}
