/*
 * Reads an install list of update packages, then unzips a chosen package, runs its installer
 * through bash and checks a log for success. getInstall must run first, because it fills the
 * package vectors, the color and the shared decompress directory that startUpdate needs.
 * startUpdate maps a display name back to its full zip path and passes it to Update. Update unzips
 * the package, calls execfullUpdate, then deletes the zip and the unpacked application.
 */
package wenc.update.updateinstall;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * 此类的功能:解压选中的更新包并执行安装
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class UpdateBusiness{
	
	/**获得当前的项目路径*/
	private static final String projectPath = System.getProperty("user.dir");
	private static final String separator = File.separator;
	private static final String inputLog = "inputLog.txt";	
	// Full package paths from the install list. The field is static, so it is shared by all
	// instances and grows with each getInstall call.
	private static Vector m_vecFileName = new Vector();
	// Display names in the same order as m_vecFileName: each path without its directory and last
	// four characters.
	public Vector m_vecReturnFileName = new Vector();
	// Set by getInstall to the directory holding the install list, and used by startUpdate as the
	// unzip target.
	public static String m_decmpressDirectory = "";
	public Color rgb = null;
	
	public boolean Update(String filename, String outputDirectory)
	{
		ZipBean unzip=new ZipBean();
		DelPacket delpacket=new DelPacket();
		boolean installflag=false;
		try {
			// The returned name is appended directly to outputDirectory, so outputDirectory must
			// end with a separator.
			String updatename=unzip.unzip(filename,outputDirectory);
			installflag=execfullUpdate(outputDirectory+updatename,filename);
			// Cleanup runs whether or not the install reported success, but it is skipped if an
			// earlier step throws.
			delpacket.delPacketZip(filename);
			delpacket.delPacketApp(outputDirectory+updatename);
			System.out.println(outputDirectory);
		}
		catch(Exception e)
		{
			System.out.println("Exception "+e);
		}
		return installflag;
	}
	
	
	private boolean execfullUpdate(String appfilename, String zipfilename)throws Exception {
		File fl = new File(appfilename);  
		if (!fl.exists()) {
			throw new Exception(); 
		}
		// The installer runs only for a plain file on Linux or a directory (an application bundle)
		// on Mac OS X. In any other case the method goes straight to reading the log.
		if(System.getProperty("os.name").equals("Linux") && !fl.isDirectory() ||System.getProperty("os.name").equals("Mac OS X") && fl.isDirectory())
		{
			if(System.getProperty("os.name").equals("Mac OS X"))
			{
				appfilename+="Contents/MacOS/UpdateWizard";
				
			}
			if(!new File(appfilename).exists())
			{
				throw new Exception();
			}
			// Runs the UpdateShell script with bash, passing the installer path and the log file
			// name as its arguments.
			String[] cmd={"/bin/bash","UpdateShell",appfilename,inputLog};
			Runtime run = Runtime.getRuntime();
			Process process= run.exec(cmd);
			
			//catch error
			Thread thr=new Thread(new Runnable() {  
	            public void run() {  
	             
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			        
					try {
				    	String err="";

						while((err = reader.readLine()) != null) {
				    		System.out.println("err "+err);
				    	}
					} catch (IOException e) {
						e.printStackTrace();
					}	            	
				}});

			thr.start();
	          
			//catch right log
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				String  currline="";
		        // Reading stdout to its end returns only after the process closes its output.
		        while((currline = reader.readLine()) != null) {
		    		System.out.println("currline "+currline);
		    	}

			} catch (IOException e) {
				e.printStackTrace();
			}
			
		 
			//read inputlog-confirmning update files succesfully
		}
		Thread.sleep(500);
		// The log is read from the working directory. If the file is missing, this throws and
		// Update returns false.
		FileReader finish = new FileReader(projectPath+separator+inputLog);
		BufferedReader bufferedReader = new BufferedReader(finish);
		
		
		String sucess ="";
		
		
		boolean isSucess = false;
		
		while((sucess = bufferedReader.readLine()) != null)
		{
			// The result is true if any line contains this marker, whatever the other lines say.
			if(sucess.indexOf("Download Programs finished!") > -1)
			{
				
				isSucess = true;
			}
		}
		bufferedReader.close();
		
		return isSucess;
		
	}
	
	public  String getFilePath()
	{
		String fileDirectory = projectPath;
		String tempString[]=fileDirectory.split(Pattern.quote(separator));
		String subString="";
		// Drops the last two path parts. Example: "/opt/app/bin/run" splits into five parts, and
		// three are kept, giving "/opt/app/~temp/installfilelist.txt".
		for(int i=0;i<tempString.length-2;i++)
		{
			subString += tempString[i]+separator;
		}
		fileDirectory = subString+"~temp"+separator+"installfilelist.txt";
		
		return fileDirectory;
	}
	
	public void getInstall(String fileDirectory)
	{
		 String filezip = "";
		 try 
		 {
			int itemp = fileDirectory.indexOf("installfilelist");
			// Example: "/opt/app/~temp/installfilelist.txt" gives "/opt/app/~temp/".
			m_decmpressDirectory = fileDirectory.substring(0, itemp);
			
			FileReader installfilelist = new FileReader(fileDirectory);
			BufferedReader bufferedReader = new BufferedReader(installfilelist);
		 
			while((filezip = bufferedReader.readLine()) != null){
				// Example: "RGB:10,20,30" becomes Color(10,20,30). A fourth value is used as
				// alpha.
				if(filezip.indexOf("RGB")>-1)
				{
					int temp = filezip.indexOf(":");
					filezip = filezip.substring(temp+1);
					String[] stringRGB = filezip.split(",");
					
					if(4 == stringRGB.length)
					{	
						rgb = new Color(Integer.parseInt(stringRGB[0].trim()),
								Integer.parseInt(stringRGB[1].trim()),
								Integer.parseInt(stringRGB[2].trim()),
								Integer.parseInt(stringRGB[3].trim()));
					}
					else 
					{
						rgb = new Color(Integer.parseInt(stringRGB[0].trim()),
								Integer.parseInt(stringRGB[1].trim()),
								Integer.parseInt(stringRGB[2].trim()));
					}
				}
				else if(filezip.indexOf("language") >-1)
				{
					// The whole line is passed on as the language file name.
					new readXML(filezip);
				}
 				else
				{
					if (!("".equals(filezip.trim())))
					{
						int i = filezip.lastIndexOf(separator);
						// Example: "/tmp/pkg1.zip" gives the display name "pkg1".
						String FileName = filezip.substring(i+1,filezip.length()-4);
					
						m_vecFileName.add(filezip);
						m_vecReturnFileName.add(FileName);
					}
				}
			}
			// Any exception stops parsing, and entries added before it are kept.
			bufferedReader.close();
		 }
		 catch (Exception e)
		 {
			 e.printStackTrace();
		 }
		
	}
	
	
	public boolean startUpdate(String returnFileName)
	{

		String FileName = "";
		boolean updateSucess=false;
		for(int i = 0;i < m_vecFileName.size();i++)
		{
			String filezip = m_vecFileName.get(i).toString();
			// If several paths share the name, the last match wins.
			if(filezip.substring(filezip.lastIndexOf(separator)+1, filezip.length()-4).equals(returnFileName))
			{
				FileName = filezip;
			}
		}
		updateSucess = Update(FileName,m_decmpressDirectory);
		return updateSucess;
	}
	
}
