/*
 * Supplies three fixed menus, each a new list of four RecordBeans built on every call. Each entry
 * holds a display title, the address of a listing page and an English title in strTitleBak.
 * getChuJi, getZhongJi and getGaoJi differ only in their entries. Nothing is read from the
 * database or network, so every call returns the same values.
 */
package com.valnorix.flydoudata;

import java.util.ArrayList;

public class MenuData {
	/**
	 * A fresh list per call means a caller may reorder or add to it without changing what later
	 * calls return.
	 */
	public static ArrayList<RecordBeans> getChuJi(){
		RecordBeans record=new RecordBeans();
		ArrayList<RecordBeans> listRecord=new ArrayList<RecordBeans>();
		
		record.strTitle="新概念英语";
		record.strHref="http://listen.tingclass.net/list-8201-1.html";
		record.strTitleBak="New concept English";		
		listRecord.add(record);
		
		// A new bean is needed before each entry: reusing the previous one would leave the list
		// holding one object four times, all showing the last title set.
		record=new RecordBeans();
		
		record.strTitle="日常口语";
		record.strHref="http://listen.tingclass.net/list-8191-1.html";
		record.strTitleBak="Daily spoken language";
		listRecord.add(record);
		
		record=new RecordBeans();
		
		record.strTitle="英语故事";
		record.strHref="http://listen.tingclass.net/list-8190-1.html";
		record.strTitleBak="English story";
		listRecord.add(record);
		
		record=new RecordBeans();
		
		record.strTitle="走遍美国";
		record.strHref="http://listen.tingclass.net/list-8189-1.html";
		record.strTitleBak="Traveled the United States";
		listRecord.add(record);
		
		return listRecord;
	}

	public static ArrayList<RecordBeans> getZhongJi(){
		RecordBeans record=new RecordBeans();
		ArrayList<RecordBeans> listRecord=new ArrayList<RecordBeans>();
		
		record.strTitle="听歌学英语";
		record.strHref="http://listen.tingclass.net/list-8196-1.html";
		record.strTitleBak="Learn English by listening to songs";	
		listRecord.add(record);
		
		record=new RecordBeans();
		
		record.strTitle="voa慢速";
		record.strHref="http://listen.tingclass.net/list-8195-1.html";
		record.strTitleBak="VOA slow";	
		listRecord.add(record);
		
		record=new RecordBeans();
		
		record.strTitle="商务口语";
		record.strHref="http://listen.tingclass.net/list-8194-1.html";
		record.strTitleBak="Business English";	
		listRecord.add(record);
		
		record=new RecordBeans();
		
		record.strTitle="英语对话";
		record.strHref="http://listen.tingclass.net/list-8193-1.html";
		record.strTitleBak="English conversation";	
		listRecord.add(record);
		
		return listRecord;
	}
	
	public static ArrayList<RecordBeans> getGaoJi(){
		RecordBeans record=new RecordBeans();
		ArrayList<RecordBeans> listRecord=new ArrayList<RecordBeans>();
		
		record.strTitle="电影美剧";
		record.strHref="http://listen.tingclass.net/list-8200-1.html";
		record.strTitleBak="The Movie";
		listRecord.add(record);
		
		record=new RecordBeans();
		
		record.strTitle="英文演讲";
		record.strHref="http://listen.tingclass.net/list-8199-1.html";
		record.strTitleBak="Speech in English";
		listRecord.add(record);
		
		record=new RecordBeans();
		
		record.strTitle="英语美文";
		record.strHref="http://listen.tingclass.net/list-8198-1.html";
		record.strTitleBak="English articles";
		listRecord.add(record);
		
		record=new RecordBeans();
		
		record.strTitle="BBC新闻";
		record.strHref="http://listen.tingclass.net/list-8197-1.html";
		record.strTitleBak="BBC News";
		listRecord.add(record);
		
		return listRecord;
	}
}
