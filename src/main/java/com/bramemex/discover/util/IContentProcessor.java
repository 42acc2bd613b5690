/*
 * Hook that lets unzip rewrite each extracted file entry's name and bytes.
 */
package com.bramemex.discover.util;

public interface IContentProcessor {

	public byte[] processContent(byte[] originalContent);

	public String processName(byte[] originalContent, String originalName);

}
