/*
 * Declares an empty class; UiThreadHandler holds one instance in a public field.
 */
package www.tyshu.cn.adview;

public class BaiduAdview {
}
