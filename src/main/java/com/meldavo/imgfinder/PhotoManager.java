/*
 * Manages the app's photo tree on external storage: one root folder named IFinder, with one
 * subfolder per album. Saving downloads an image URL into a subfolder named after today's date. It
 * tries a decoded and re-compressed bitmap first, falls back to a raw byte copy, and then asks the
 * media scanner to index the new file. Reading builds AlbumInfo and PhotoInfo lists from folder
 * contents. The delete methods remove files and then their rows from the MediaStore images table.
 * Methods that broadcast, read resources or use the content resolver need the Context constructor;
 * the no-argument one leaves context null.
 */
package com.meldavo.imgfinder;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class PhotoManager {

	private Context context;

	public PhotoManager(Context context) {
		this.context = context;
	}

	/**
	 * The log tag.
	 */
	String logTag = "IFinder";
	Boolean debugEnabled = false;
	int maxBitmapBytes = 786432;
	int maxDecodePixels = 480000;
	int bufferSize = 16384;
	int fileTag = 4226;

	protected final String externalRoot = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	protected final String defaultFolderName = "IFinder";
	/**
	 * Every album path is this root plus "/" plus the album name.
	 */
	protected final String rootFolderPath = externalRoot + "/"
			+ defaultFolderName;

	public PhotoManager() {
	}

	/**
	 * Returns true only when the target file was fully written; a failed download, stream or write
	 * gives false.
	 */
	public Boolean savePhoto(String httpPath, String fileName,
			ArrayList list, int jpegSampleSize) {

		// Folder names are today's date in month-day-year form, so all saves on one day land in
		// the same album.
		String folderName = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
        createFolder(rootFolderPath, folderName);

		String filePath = rootFolderPath + "/" + folderName + "/" + fileName;
		Boolean success = false;

		// 1.httpPath is http
		Bitmap bitmap = downloadBitmap(httpPath, jpegSampleSize);
		if (bitmap != null) {
			try (FileOutputStream fos = new FileOutputStream(filePath)) {
				// Both formats use quality 82; only a ".png" suffix gives PNG, and any other name
				// is written as JPEG.
				if (fileName.endsWith(".png")) {
					success = bitmap.compress(Bitmap.CompressFormat.PNG, 82, fos);
				} else {
					success = bitmap.compress(Bitmap.CompressFormat.JPEG, 82, fos);
				}
				fos.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace(); 
			} catch (IOException e) {
				e.printStackTrace(); 
			}
		} else {
			// download file from http to path
			InputStream is = openUrlStream(httpPath);
			// Decoding failed, so the URL is opened again and its bytes are copied unchanged;
			// success is set only after the whole copy finishes.
			if (is != null) {
				try (is; FileOutputStream fos = new FileOutputStream(filePath)) {
					byte[] buf = new byte[1024];
					int len = 0;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();
					success = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();  
				} catch (IOException e) {
					e.printStackTrace(); 
				} 
			}
		}

		if (success) {
			File imgFile = new File(filePath);
			if (imgFile != null) {
				Uri uri = Uri.fromFile(imgFile);
				// Asks the media scanner to index the new file so it appears in the device
				// gallery.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				context.sendBroadcast(intent);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Opens a buffered stream with 6 second connect and read timeouts; any failure, including a
	 * malformed URL, yields null.
	 */
	InputStream openUrlStream(String urlPath) {
		InputStream in = null;
		try {
			URL imageUrl = new URL(urlPath);
			URLConnection conn = imageUrl.openConnection();
			int timeoutConnection = 6000;
			int timeoutSocket = 6000;
			conn.setConnectTimeout(timeoutConnection);
			conn.setReadTimeout(timeoutSocket);
			conn.connect();

			in = new BufferedInputStream(conn.getInputStream());
		} catch (Exception ex) {
		}
		return in;
	}

	public static Comparator photoComparator = new PhotoDateComparator();
	private static Comparator albumComparator = new AlbumDateComparator();

	/**
	 * Formats milliseconds as month/day/year-hours:minutes:seconds and falls back to the raw
	 * number if formatting throws.
	 */
	private static String formatDate(long msec) {
		try {
			return new SimpleDateFormat("MM/dd/yyyy-HH:mm:ss")
					.format(new Timestamp(msec));
		} catch (Exception e) {
			return "" + msec;
		}
	}

	/**
	 * digitGroups is the power of 1024 at or below the size. For 1536 bytes,
	 * log10(1536)/log10(1024) is about 1.06, so the group is 1, 1536/1024 is 1.5, and the result
	 * is "1.5 KB". Zero or negative sizes return "0".
	 */
	public static String formatFileSize(long sizeBytes) {
		if (sizeBytes <= 0)
			return "0";
		final String[] units = new String[] { "Byte", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(sizeBytes) / Math.log10(1024));
		return new DecimalFormat("#,##0.#")
				.format(sizeBytes / Math.pow(1024, digitGroups)) + " "
				+ units[digitGroups];
	}

	/**
	 * Creates the parent, then the child, one mkdir each; existing folders are left untouched.
	 */
	protected void createFolder(String parentPath, String childName)
    {
      File folder = new File(parentPath);
      if (!folder.exists())
        folder.mkdir();
      folder = new File(parentPath + "/" + childName);
      if (!folder.exists())
        folder.mkdir();
    }
	
	// the argument is not used; the suffix is always today's date
	public static String getDateSuffix(String tag) {
		return new SimpleDateFormat("MMddyyyy").format(new Date());
	}

	/**
	 * Returns null if the album folder is missing or is not a directory. Otherwise it returns one
	 * PhotoInfo for every entry, directories included, in listFiles order, with the listing index
	 * as the id.
	 */
	protected ArrayList readPhotosByFolder(String albumName) {
		String folderPath = this.rootFolderPath + "/" + albumName;
		File folder = new File(folderPath);
		if ((folder == null) || (!folder.exists())
				|| (!folder.isDirectory())) {
			if (this.debugEnabled)
				Log.d(this.logTag,
						"readMyPhotosByFolderName - folder not found or not Directory!");
			return null;
		}
		ArrayList photoList = new ArrayList();
		int i = 0;
		PhotoInfo info;
		// The date text pattern comes from a string resource, so it follows the app's
		// localisation.
		SimpleDateFormat df = new SimpleDateFormat(context.getString(R.string.date_format2));
		File[] photos = new File(folderPath).listFiles();
		for (File photo : photos) {
			info = new PhotoInfo();
			info.id = (i + "");
			info.name = photo.getName();
			info.path = photo.getAbsolutePath();
			info.size = photo.length();
			info.lastModified = photo.lastModified();
			info.dateText = df.format(new Date(info.lastModified));
			photoList.add(info);
			i++;
		}
		return photoList;
	}

	/**
	 * Returns null when the root folder does not exist. Otherwise it returns the non-empty
	 * subfolders as AlbumInfo sorted newest first, and deletes empty ones when deleteEmptyFolder
	 * is set.
	 */
	protected ArrayList readAllAlbums(boolean deleteEmptyFolder) {
		
		// Holds the empty folders while scanning and is then reused to carry the return value.
		ArrayList deleteFolders = null;
		if (!new File(this.rootFolderPath).exists()) {
			if (this.debugEnabled)
				Log.d(this.logTag,
						"readAllMyAlbum2 - ROOT_FOLDER_PATH not found!");
		} else {
			ArrayList albums = new ArrayList();
			
			int k = 0;
			File[] folders = new File(this.rootFolderPath).listFiles();
			for (File folder : folders) {
				if (folder.isDirectory()) {
					AlbumInfo album = new AlbumInfo();
					album.id = (k + "");
					album.name = folder.getName();
					// Counts every entry in the folder, subfolders included.
					album.photoCount = folder.listFiles().length;
					album.lastModified = folder.lastModified();
					album.dateText = formatDate(album.lastModified);
					album.path = folder.getAbsolutePath();
					// Only non-empty folders become albums and advance k, so album ids stay
					// consecutive from 0.
					if (album.photoCount > 0) {
						File albumFolder = new File(album.path);
						File[] photos = albumFolder.listFiles();
						// the last plain file becomes the album cover
						for (int i = (photos != null ? photos.length : 0) - 1; i >= 0; i--) {
							if (photos[i].isFile()) {
								album.coverPath = photos[i].getAbsolutePath();
								break;
							}
						}
						k++; 
						albums.add(album);
					} else if (deleteEmptyFolder){ 
						if(deleteFolders == null){
							deleteFolders = new ArrayList();
						}
						deleteFolders.add(folder);
					}

				}
			}
			try {
				// Collections.sort can throw IllegalArgumentException when a comparator breaks its
				// contract; it is caught so the unsorted list is still returned.
				Collections.sort(albums, albumComparator);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			if(deleteEmptyFolder && deleteFolders !=null && deleteFolders.size() > 0){
				try{
					// Each queued folder had no entries, so File.delete can remove it.
					for(File f : (ArrayList<File>) deleteFolders){
						f.delete();
					}
				}catch(Exception e){
				}
			}
			deleteFolders = albums;
		}

		return deleteFolders;
	}

	/**
	 * Deletes each entry in the folder, removes the MediaStore rows for the files it deleted, then
	 * deletes the folder. Returns false if the path is missing or not a directory, otherwise the
	 * result of the folder delete.
	 */
	protected Boolean deletePhotoFolder(String filePath) {
		File folder = new File(filePath);
		if (!folder.exists()) {
			if (debugEnabled) {
				Log.d(logTag, "deletePhotoAll - folder not found!");
			}
			return false;
		}
		if(!folder.isDirectory()){
			return false;
		}
		File[] photos = new File(filePath).listFiles();
		StringBuilder whereClause = new StringBuilder();
		String orTag = "";
		Boolean done = null;
		for (File photo : photos) {
			done = photo.delete();
			if(done){
				whereClause.append(orTag);
				orTag = " or ";
				whereClause.append(MediaStore.Images.ImageColumns.DATA);
				whereClause.append("='");
				// Quotes are doubled so the path stays inside the SQL string literal: a'b becomes
				// 'a''b'.
				whereClause.append(photo.getAbsolutePath().replace("'", "''"));
				whereClause.append("'");
			}
		}
		// A single delete call covers every removed file, with one condition per file joined by "
		// or ".
		if(whereClause != null && whereClause.length() > 0){
			try {
				context
				.getContentResolver()
				.delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						whereClause.toString(), null);
			} catch (SQLiteException | SecurityException e) {
				e.printStackTrace();
			}
		}
		// check and delete folder
		Boolean success = folder.delete();
		return success;
	}

	/**
	 * Returns true if at least one file was deleted; a null or empty list gives false.
	 */
	protected Boolean deletePhotos(ArrayList photoList) {
		Boolean done = null;
		StringBuilder whereClause = new StringBuilder();
		String orTag = "";
		int size = 0;
		if(photoList != null){
			size=photoList.size(); 
		}
		for(int i=0;i < size; i++){
			File photo = new File(((PhotoInfo)photoList.get(i)).path);
			if (photo.exists() && photo.isFile()) {
				done = photo.delete();
				if (done) {
					whereClause.append(orTag);
					orTag = " or ";
					whereClause.append(MediaStore.Images.ImageColumns.DATA);
					whereClause.append("='");
					whereClause.append(photo.getAbsolutePath().replace("'", "''"));
					whereClause.append("'");
				} 
			} 
		} 
		if(whereClause != null && whereClause.length() > 0){
			try {
				context
				.getContentResolver()
				.delete(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						whereClause.toString(), null);
			} catch (SQLiteException | SecurityException e) {
				e.printStackTrace();
			}
		}
		return (whereClause != null && whereClause.length() > 0);
	}

	/**
	 * Returns true only if the file existed and was deleted; its MediaStore row is removed only in
	 * that case.
	 */
	protected Boolean deletePhotoFile(String filePath) {
		File photo = new File(filePath);
		Boolean done = false;
		if (photo.exists()) {
			done = photo.delete();
			if(this.debugEnabled){
			Log.d(this.logTag, "file.exists delete="+done);
			}
			if (done) {
				String whereClause = ((new StringBuilder()).append(MediaStore.Images.ImageColumns.DATA)
						.append("='").append(photo.getAbsolutePath().replace("'", "''")).append("'")
						.toString());
				try {
					context.getContentResolver().delete(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							whereClause, null);
				} catch (SQLiteException | SecurityException e) {
					e.printStackTrace();
				}
			} 
		}
		return done;
	}
	
	/**
	 * Reads the whole stream into memory in 1 KB chunks and returns the bytes.
	 */
	private byte[] readStreamBytes(InputStream input)
			throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = input.read(buffer, 0, 1024)) != -1) {
			output.write(buffer, 0, count);
			output.flush();
		}
		return output.toByteArray();
	}

	/**
	 * Downloads the whole response into memory and then decodes it. Any exception or
	 * OutOfMemoryError returns null, and the connection is disconnected in every case.
	 */
	public Bitmap downloadBitmap(String httpPath, int jpegSample) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		byte[] data = null;
		try {
			URL url = new URL(httpPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(6000);
			conn.connect();
			InputStream is = conn.getInputStream();
			data = readStreamBytes(is);
			// A jpegSample of 0 decodes at full size.
			if (jpegSample == 0) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This pass only reads the image bounds into options; the second pass does the
				// real decode.
				options.inJustDecodeBounds = true;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
				// the sample size is 2 raised to jpegSample
				options.inSampleSize = (int) Math.pow(2d, jpegSample);
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
						options);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (conn != null) conn.disconnect();
		}
		return bitmap;
	}

}
