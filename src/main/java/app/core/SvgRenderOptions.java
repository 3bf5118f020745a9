/*
 * Holds optional settings for rendering an SVG, and each has method reports whether its field is
 * set. The copy constructor copies all six field references, so the referenced objects are shared,
 * and a null source leaves every field null.
 */
package app.core;

import com.caverock.androidsvg.CSSParser;
import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;

public class SvgRenderOptions {

	CSSParser.m				stylesheet		= null;
	PreserveAspectRatio		aspectRatio		= null;
	String					label			= null;
	public SVG.a			clipBounds		= null;
	String					mimeType		= null;

	// Extra config options.
	public SVG.a	viewBox			= null;


	public SvgRenderOptions() { }


	public SvgRenderOptions(SvgRenderOptions opts)
	{
		if (opts == null)
			return;

		this.stylesheet = opts.stylesheet;
		this.aspectRatio = opts.aspectRatio;
		this.label = opts.label;
		this.clipBounds = opts.clipBounds;
		this.mimeType = opts.mimeType;
		
		this.viewBox = opts.viewBox;
	}

	/**
	 * Parses the provided CSS and stores the result in the {@code stylesheet} field
	 * of this SvgRenderOptions.
	 *
	 * @param css a string containing CSS rules.
	 */
	public SvgRenderOptions parseCss(String css)
	{
		// Replaces any earlier stylesheet and returns this for chaining.
		stylesheet = new CSSParser(CSSParser.Source.RenderOptions).ˊ(css);
		return this;
	}


	public boolean hasStyles()
	{
		// True only when a stylesheet is set and its ˎ() returns more than zero.
		return (stylesheet != null && stylesheet.ˎ() > 0);
	}


	public boolean hasAspectRatio()
	{
		return (aspectRatio != null);
	}


	public boolean hasMimeType()
	{
		return (mimeType != null);
	}


	public boolean hasClipBounds()
	{
		return (clipBounds != null);
	}
	
	public SvgRenderOptions setViewBox(float minX, float minY, float width, float height)
	{
		// Stores the four values in a new SVG.a, replacing any earlier one.
		viewBox = new SVG.a(minX, minY, width, height);
		return this;
	}	


	public boolean hasViewBox()
	{
		return (viewBox != null);
	}
	

	public boolean hasLabel()
	{
		return (label != null);
	}
	
}
