/*
 * Holds one file's search result, with its attributes, three timestamps, size, an oid and the file
 * name. The fields are filled from a flat object array and can be printed through toString.
 */
package fenmerel;

import java.util.Date;

public class CeFindData {
	public int fileAttributes;
	public Date creationTime;
	public Date lastAccessTime;
	public Date lastWriteTime;
	public long fileSize;
	public int oid;
	public String fileName;

	public CeFindData() {
		// Starts from the same empty state that clear restores, so a new object and a reused one
		// look alike.
		clear();
	}

	public void clear() {
		fileAttributes = 0;
		creationTime = null;
		lastAccessTime = null;
		lastWriteTime = null;
		fileSize = 0;
		oid = 0;
		fileName = null;
	}

	/**
	 * gets a string describing the class-object
	 * @return a java String
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("CeFindData:[");
		sb.append("fileName:");
		sb.append(fileName);
		sb.append(',');
		sb.append("fileSize:");
		sb.append(fileSize);
		sb.append(',');
		sb.append("fileAttributes:0x");
		sb.append(Integer.toHexString(fileAttributes));
		sb.append(',');
		sb.append("creationTime:");
		if (creationTime != null) {
			sb.append(creationTime.toString());
		} else {
			sb.append("<null>");
		}
		sb.append(',');
		sb.append("lastAccesTime:");
		if (lastAccessTime != null) {
			sb.append(lastAccessTime.toString());
		} else {
			sb.append("<null>");
		}
		sb.append(',');
		sb.append("lastWriteTime:");
		if (lastWriteTime != null) {
			sb.append(lastWriteTime.toString());
		} else {
			sb.append("<null>");
		}
		sb.append(',');
		sb.append("oid:");
		sb.append(oid);
		sb.append(']');
		return new String(sb);
	}
	
	/**
	 * Reads seven consecutive entries from ofs, typed Integer, Long, Long, Long, Long, Integer,
	 * String; a wrong type throws ClassCastException and a short array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected void fillFromResultArray(Object[] result, int ofs) {
		long l;
		fileAttributes = ((Integer) result[ofs++]).intValue();
		l = ((Long) result[ofs++]).longValue();
		// A raw time of zero becomes null, which toString prints as <null>; other values go
		// through WinRapi.convertTimeWinToJava.
		if (l == 0) {
			creationTime = null;
		} else {
			creationTime = new Date(WinRapi.convertTimeWinToJava(l));
		}
		l = ((Long) result[ofs++]).longValue();
		if (l == 0) {
			lastAccessTime = null;
		} else {
			lastAccessTime = new Date(WinRapi.convertTimeWinToJava(l));
		}
		l = ((Long) result[ofs++]).longValue();
		if (l == 0) {
			lastWriteTime = null;
		} else {
			lastWriteTime = new Date(WinRapi.convertTimeWinToJava(l));
		}
		fileSize = ((Long) result[ofs++]).longValue();
		oid = ((Integer) result[ofs++]).intValue();
		fileName = (String) result[ofs];
	}
}
