package wenc.update.updateinstall;

import java.util.HashMap;
import java.util.Map;

public class readXML{
	 public readXML(String languageType) throws Exception
	 {
		 LanguageInit(languageType);
	 }
	 
	 /** 此方法实现了读取config目录下的语言xml文件*/
	  public void LanguageInit(String languagexml) throws Exception {
			Map map = null;
		
			// Import/export is switched off before the tool is built.
			XMLTool.setImportExport (false);
			
			try{
				XMLTool comm = new XMLTool("/config/" + languagexml);
				map = comm.quertyNodeTextValueByPath("/language/*");
				OnlineUpdateDlg.setMap((HashMap) map);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
		
	 
	  /** for test */
	  public static void main(String[] args) throws Exception{
		  new readXML("language_en.xml");
	 }
}
