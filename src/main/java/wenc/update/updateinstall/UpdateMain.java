/*
 * Entry point that finds the install list, parses it, then opens the update dialog with the
 * package names and color.
 */
package wenc.update.updateinstall;

public class UpdateMain {

	
	public  static void main(String[] args){
	try{
		UpdateBusiness updatebusiness = new UpdateBusiness();
		String fileDirectory = updatebusiness.getFilePath();
		updatebusiness.getInstall(fileDirectory);
		 new OnlineUpdateDlg(updatebusiness.m_vecReturnFileName,updatebusiness.rgb);
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
		
	}

}
