/*
 * Accepts file names ending with suffix, which must be set before use because a null suffix makes
 * endsWith throw.
 */
package app.library;

import java.io.File;
import java.io.FilenameFilter;

public final class SuffixFilter implements FilenameFilter {
	public String suffix;
	
	@Override
	public final boolean accept(File dir, String name) {
		return name.endsWith(suffix);
	}
}
