package emv.terminal;

import java.io.File;
import java.util.ArrayList;

/**
 * 	Provides a list of files
 */
interface FileListProvider {

	/**
	 * The interface sets no rule on order, duplicates or an empty result.
	 */
	ArrayList<File> getFiles();
}
