package ibus.jcon.qb;

import ibus.jcon.common.JCException;
import ibus.jcon.struct.Commarea;
import ibus.jcon.struct.CommareaObject;
import ibus.jcon.struct.JCNoSuchMethodException;
import ibus.jcon.struct.JCNoSuchNameException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Binds components to Commarea fields by link ID. The Commarea for each ID is looked up once, on
 * the first update call, in the record set by setRecord.
 */
public class LinkageTable {

	Vector		fTable			= new Vector();
	boolean		fInitializeLink	= false;		//초기에 Link에 해당되는 Commarea 매핑 작업을 실행했는지 여부
	CommareaObject	fRecord;						//Link에 해당되는 Commarea객체를 찾기 위해..

	public class LinkageModel {
		String			fKey;
		int				fType;
		LinkageComponent		fLnkComp;
		Commarea		fLnkCommarea;		//링크에 해당되는 Commarea를 저장
		public LinkageModel() {
		}
		public LinkageModel(int argType, LinkageComponent argLnkComp, Commarea argLkCom) {
			setType(argType);
			setComponent(argLnkComp);
			setCommarea(argLkCom);
		}

		public LinkageModel(String argKey, int argType, LinkageComponent argLnkComp) {
			setKey(argKey);
			setType(argType);
			setComponent(argLnkComp);
		}

		public void setKey(String key) {
			fKey = key;
		}

		public String getKey() {
			return fKey;
		}

		public void setType(int argType) {
			fType = argType;
		}

		public int getType() {
			return fType;
		}

		public void setComponent(LinkageComponent argLnkComp) {
			fLnkComp = argLnkComp;
		}

		public LinkageComponent getComponent() {
			return fLnkComp;
		}

		public void setCommarea(Commarea argLnkCommarea) {
			fLnkCommarea = argLnkCommarea;
		}

		public Commarea getCommarea() {
			return fLnkCommarea;
		}

		public void updateComponent() throws JCException {
			if(getComponent() != null && getCommarea() != null) {
				getComponent().updateComponent(getCommarea());
			}
		}

		public void updateCommarea() throws JCException {
			if(getComponent() != null && getCommarea() != null) {
				getComponent().updateCommarea(getCommarea());
			}
		}
	}

	public void addLinkage(LinkageModel argTable) {
		fTable.addElement(argTable);
	}

	/**
	 * A null or blank key is ignored and no model is added.
	 */
	public void addLinkage(String key, int argType, LinkageComponent argLnkComp) {
		LinkageModel model;

		if ( key == null || key.trim().equals("") )				//key가 없을경우 에러방지
			return;

        model = new LinkageModel(key,argType,argLnkComp);
        addLinkage(model);
    }

	public CommareaObject getRecord() {
		return fRecord;
	}

	protected Vector getTable() {
		return fTable;
	}

	/**
	 * Models whose key is null, or resolves to no Commarea, are dropped from the table. If a
	 * LinkageException is thrown partway, the flag stays false and the next update retries. Models
	 * already visited keep their Commarea.
	 */
	protected void initializeLink() {								//link에 해당되는 Commarea의 주소를 찾아서 미리 담아둔다.
		String key;
		Commarea link;
		Enumeration e;
		LinkageModel	linkModel;

		e = ((Vector)fTable.clone()).elements();			//순회 중 제거가 가능하도록 복사본을 순회한다
		while( e.hasMoreElements() ) {					//더이상 갯수가 없을때 까지
			linkModel = (LinkageModel)e.nextElement();
			key = linkModel.getKey();
			if(key == null) {					//key가 없는 경우..
				removeLinkage(linkModel);		//linkage를 object를 table에서 제거한다
				continue;
			}

			if(getRecord() == null) {			//record가 없는 경우 key를 찾을수 없기 때문에 에러를 낸다
				throw new LinkageException("record를 먼저 지정해야 합니다.("+this+")");
			}
			try {
				link = getRecord().getCommarea().find(key);
			}
			catch(JCNoSuchNameException ex) {		// Key에 해당하는 Commarea 필드명을 찾지 못한 경우
				throw new LinkageException("주어진 LinkID에 해당하는 필드가 없습니다.("+key+")");
			}
			catch(JCNoSuchMethodException ex) {	//Key형식을 맞추지 못한 경우
				throw new LinkageException("주어진 LinkID의 형식이 올바르지 않습니다.("+key+")");
			}

			if(link == null) {
				removeLinkage(linkModel);		//주어진 key에 해당하는 Commarea가 없을 경우 Table의 Model에서 제거한다
				continue;
			}
			linkModel.setCommarea(link);
		}
		// Models added after this point are never mapped. Their Commarea stays null and the update
		// calls skip them unless the flag is reset.
		setInitializeLink(true);
	}

	protected boolean isInitializeLink() {
		return fInitializeLink;
	}

	/**
	 * Compares by identity and removes only the first match.
	 */
	public void removeLinkage(LinkageComponent argLnkComponent ) {
		LinkageModel linkModel;
		Enumeration e = fTable.elements();
		while( e.hasMoreElements() ) {
			linkModel = (LinkageModel)e.nextElement();
			if(argLnkComponent == linkModel.getComponent()) {
				removeLinkage(linkModel);
				break;
			}
		}
	}
	public void removeLinkage(LinkageModel argTable) {
		fTable.removeElement(argTable);
	}

	protected void setInitializeLink(boolean argInitializeLink) {
		fInitializeLink = argInitializeLink;
	}

	public void setRecord(CommareaObject record) {
		fRecord = record;
	}

	public void updateCommarea() throws JCException {	//연계된 컴포넌트의 값을 연계된 Commarea에 저장한다.
		LinkageModel linkModel;
		Enumeration e ;
		// setRecord must be called before the first update if the table holds any model with a
		// key. Otherwise initializeLink throws a LinkageException.
		if((isInitializeLink()==false)) {
			initializeLink();					//연계된 Commarea하고 맵핑한다.
		}

		e = fTable.elements();

		while( e.hasMoreElements() ) {
			linkModel = (LinkageModel)e.nextElement();
			linkModel.updateCommarea();
		}
	}

	public void updateComponent() throws JCException {		//Commarea의 값을 연계된 컴포넌트에 표시한다.
		LinkageModel linkModel;
		Enumeration e;

		if((isInitializeLink()==false)) {
			initializeLink();
		}
		e = fTable.elements();
		while( e.hasMoreElements() ) {
			linkModel = (LinkageModel)e.nextElement();
			linkModel.updateComponent();
		}
	}
}
