package www.tyshu.math;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
