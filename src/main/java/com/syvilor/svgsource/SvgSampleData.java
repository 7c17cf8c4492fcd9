/*
 * Holds fixed SVG text and one numeric value as public static fields, so callers read them
 * directly with no setup and no required call order. Three fields are whole SVG documents built by
 * string concatenation: a large drawing made of many filled polygons and paths, a cut-down copy
 * that keeps one of those polygons, and a second drawing held as a single long path. One more
 * field is a lone path-data string for a tiny closed shape. The fields are static and not final,
 * so every reader sees the same values, and an assignment to one is seen by all later readers.
 */
package com.syvilor.svgsource;

/**
 * Has no methods and no instance state, so nothing depends on construction; every value is set
 * once at class initialisation, when the field initialisers run in the order they are written. The
 * embedded text writes each double quote as \" and ends each line with \n, so the resulting
 * strings hold the plain quotes and line breaks an XML parser expects.
 */
public class SvgSampleData {

    /**
     * Kept as a plain static int rather than a static final constant, so each use reads the
     * current field value and sees any reassignment; its starting value is 12.
     */
    public static int newPuzzlesCategoryId = 12;
    /**
     * A tiny closed shape in SVG path syntax, where uppercase commands take absolute coordinates
     * and lowercase ones take offsets from the current point. Traced: M778.9,381.1 starts there;
     * l0.2-0.3 moves to 779.1,380.8; l-0.5-0.1 moves to 778.6,380.7; L778.9,381.1 returns to the
     * start; z closes the outline, giving a triangle well under one unit across. A minus sign also
     * works as a separator, so 0.2-0.3 means 0.2 then -0.3, and a parser must split numbers on a
     * sign as well as on commas and spaces.
     */
    public static String pathData = "M778.9,381.1l0.2-0.3l-0.5-0.1L778.9,381.1z";

    /**
     * A complete document whose viewBox 0 0 904.1 990 sets the space every coordinate below is
     * measured in, with x from 0 to 904.1 and y from 0 to 990; vertices such as 904.1,443.4 and
     * 452,990 sit exactly on the right and bottom edges. Each shape is a polygon or path with an
     * id and one fill colour in its style, painted in document order, so later shapes cover
     * earlier ones. Some points lists wrap with a newline and tab inside the value, and some
     * repeat a vertex, as 572.9,924.3 twice in a row or 473.3,163.6 three times, so a reader must
     * accept such whitespace and zero-length edges.
     */
    public static String svgShutterstock288028172 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<!-- Generator: Adobe Illustrator 22.0.1, SVG Export Plug-In . SVG Version: 6.00 Build 0)  -->\n" +
            "<svg version=\"1.1\"\n" +
            "\t id=\"svg5050\" inkscape:version=\"0.92.2 5c3e80d, 2017-08-06\" sodipodi:docname=\"shutterstock_288028172.svg\" xmlns:cc=\"http://creativecommons.org/ns#\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:sodipodi=\"http://sodipodi.sourceforge.net/DTD/sodipodi-0.dtd\" xmlns:svg=\"http://www.w3.org/2000/svg\"\n" +
            "\t xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\" viewBox=\"0 0 904.1 990\"\n" +
            "\t style=\"enable-background:new 0 0 904.1 990;\" xml:space=\"preserve\">\n" +
            "<sodipodi:namedview  bordercolor=\"#666666\" borderopacity=\"1\" gridtolerance=\"10\" guidetolerance=\"10\" id=\"namedview5052\" inkscape:current-layer=\"svg5050\" inkscape:cx=\"452.04501\" inkscape:cy=\"495\" inkscape:pageopacity=\"0\" inkscape:pageshadow=\"2\" inkscape:window-height=\"896\" inkscape:window-maximized=\"0\" inkscape:window-width=\"1847\" inkscape:window-x=\"0\" inkscape:window-y=\"0\" inkscape:zoom=\"0.78787879\" objecttolerance=\"10\" pagecolor=\"#ffffff\" showgrid=\"false\">\n" +
            "\t</sodipodi:namedview>\n" +
            "<title  id=\"title4886\">shutterstock_288028172</title>\n" +
            "<polygon id=\"polygon4888\" style=\"fill:#FFFFFF;\" points=\"490.3,296.8 473.3,324.9 489.7,297.7 \"/>\n" +
            "<polygon id=\"polygon4890\" style=\"fill:#D12626;\" points=\"549.1,660.2 537.2,664 546.1,694.7 517.1,727.3 572.9,924.3 576,931.9 \n" +
            "\t673.2,872.3 557.6,644.8 \"/>\n" +
            "<polygon id=\"polygon4892\" style=\"fill:#9923D8;\" points=\"358,694.7 366.9,664 355,660.2 346.5,644.8 230.9,872.3 328.1,931.9 \n" +
            "\t331.2,924.3 387,727.3 \"/>\n" +
            "<polygon id=\"polygon4894\" style=\"fill:#DB216D;\" points=\"511.6,733.4 452,740.6 452,990 572.9,924.3 572.9,924.3 517.1,727.3 \"/>\n" +
            "<polygon id=\"polygon4896\" style=\"fill:#D81FDD;\" points=\"392.5,733.4 387,727.3 331.2,924.3 331.2,924.3 452,990 452,740.6 \"/>\n" +
            "<polygon id=\"polygon4898\" style=\"fill:#EA28A1;\" points=\"589.9,586.2 557.6,644.8 673.2,872.3 758.8,787.2 582,542.5 \"/>\n" +
            "<polygon id=\"polygon4900\" style=\"fill:#F92B75;\" points=\"582,542.5 758.8,787.2 769.1,801.5 862.6,678.7 628.1,501.4 \"/>\n" +
            "<polygon id=\"polygon4902\" style=\"fill:#F91C4C;\" points=\"628.1,501.4 862.6,678.7 887.2,567.5 673.2,461.3 \"/>\n" +
            "<polygon id=\"polygon4904\" style=\"fill:#F41E08;\" points=\"673.2,461.3 887.2,567.5 897.5,572.7 904.1,443.4 659,390 \"/>\n" +
            "<polygon id=\"polygon4906\" style=\"fill:#F74F06;\" points=\"651.6,352.9 659,390 904.1,443.4 862.4,342.5 \"/>\n" +
            "<polygon id=\"polygon4908\" style=\"fill:#FF6D00;\" points=\"651.6,352.9 862.4,342.5 874.3,342 796.9,242.8 658.1,281.1 \"/>\n" +
            "<polygon id=\"polygon4910\" style=\"fill:#FF9203;\" points=\"709.5,254.7 658.1,281.1 796.9,242.8 704,194.4 679,240.6 \"/>\n" +
            "<polygon id=\"polygon4912\" style=\"fill:#723EE5;\" points=\"314.2,586.2 322.1,542.5 145.3,787.2 230.9,872.3 346.5,644.8 \"/>\n" +
            "<polygon id=\"polygon4914\" style=\"fill:#6D14CD;\" points=\"276,501.4 41.5,678.7 135,801.5 145.3,787.2 322.1,542.5 \"/>\n" +
            "<polygon id=\"polygon4916\" style=\"fill:#492BB2;\" points=\"230.9,461.3 16.9,567.5 41.5,678.7 276,501.4 \"/>\n" +
            "<polygon id=\"polygon4918\" style=\"fill:#8429AA;\" points=\"245.1,390 0,443.4 6.6,572.7 16.9,567.5 230.9,461.3 \"/>\n" +
            "<polygon id=\"polygon4920\" style=\"fill:#390F7C;\" points=\"252.5,352.9 41.7,342.5 0,443.4 245.1,390 \"/>\n" +
            "<polygon id=\"polygon4922\" style=\"fill:#6F219F;\" points=\"246,281.1 107.2,242.8 29.8,342 41.7,342.5 252.5,352.9 \"/>\n" +
            "<polygon id=\"polygon4924\" style=\"fill:#44096D;\" points=\"169.3,225.8 208.1,215.2 198.5,195.3 107.2,242.8 246,281.1 \"/>\n" +
            "<polygon id=\"polygon4926\" style=\"fill:#FF6700;\" points=\"472.8,164 473.3,163.6 473.3,163.6 473.3,163.6 584.9,60.7 504,92.6 \n" +
            "\t452,159.1 \"/>\n" +
            "<polygon id=\"polygon4928\" style=\"fill:#FFCB24;\" points=\"528.5,161.1 529.5,160.1 584.9,60.7 473.3,163.6 \"/>\n" +
            "<polygon id=\"polygon4930\" style=\"fill:#FFCB24;\" points=\"473.3,163.6 472.8,164 475.1,164.6 \"/>\n" +
            "<polygon id=\"polygon4932\" style=\"fill:#F73408;\" points=\"378.4,158.1 378.5,158.1 576.2,0 333.1,116.3 \"/>\n" +
            "<polygon id=\"polygon4934\" style=\"fill:#FF5039;\" points=\"378.5,158.1 452,159.1 504,92.6 576.2,0 \"/>\n" +
            "<polygon id=\"polygon4936\" style=\"fill:#25A3E8;\" points=\"225.1,210.6 197.6,157 231.6,109.3 288.1,100.2 344.8,157.6 378.4,158.1 \n" +
            "\t333.1,116.3 298.5,84.4 218.3,91.5 180.1,157.4 198.5,195.3 208.1,215.2 \"/>\n" +
            "<polygon id=\"polygon4938\" style=\"fill:#B342E8;\" points=\"291.2,192.7 231.6,109.3 197.6,157 225.1,210.6 \"/>\n" +
            "<polygon id=\"polygon4940\" style=\"fill:#6919AF;\" points=\"336.1,180.5 274,156.6 344.8,157.6 288.1,100.2 231.6,109.3 291.2,192.7 \n" +
            "\t\"/>\n" +
            "<polygon id=\"polygon4942\" style=\"fill:#CC0066;\" points=\"345.8,184.2 336.1,180.5 291.2,192.7 225.1,210.6 208.1,215.2 169.3,225.8 \n" +
            "\t246,281.1 \"/>\n" +
            "<polygon id=\"polygon4944\" style=\"fill:#E20746;\" points=\"274,156.6 336.1,180.5 345.8,184.2 452,159.1 378.5,158.1 378.4,158.1 \n" +
            "\t344.8,157.6 \"/>\n" +
            "<polygon id=\"polygon4946\" style=\"fill:#24EAEA;\" points=\"559.9,159.7 616,100.2 672.5,109.3 706.5,157 666.5,234.8 679,240.6 \n" +
            "\t704,194.4 724,157.4 685.8,91.5 603.8,83.8 529.5,160.1 528.5,161.1 \"/>\n" +
            "<polygon id=\"polygon4948\" style=\"fill:#05771D;\" points=\"599.4,203.8 666.5,234.8 706.5,157 672.5,109.3 \"/>\n" +
            "<polygon id=\"polygon4950\" style=\"fill:#5FA30F;\" points=\"580,194.8 599.4,203.8 672.5,109.3 616,100.2 559.9,159.7 573.7,159.1 \"/>\n" +
            "<polygon id=\"polygon4952\" style=\"fill:#EF6203;\" points=\"599.4,203.8 580,194.8 582.2,207.4 658.1,281.1 709.5,254.7 679,240.6 \n" +
            "\t666.5,234.8 \"/>\n" +
            "<polygon id=\"polygon4954\" style=\"fill:#FF9203;\" points=\"558.3,184.2 582.2,207.4 580,194.8 573.7,159.1 559.9,159.7 528.5,161.1 \n" +
            "\t473.3,163.6 473.3,163.6 473.3,163.6 475.1,164.6 \"/>\n" +
            "<polygon id=\"polygon4956\" style=\"fill:#FF7F00;\" points=\"274,342.2 230.9,461.3 326.6,415.7 \"/>\n" +
            "<path id=\"path4958\" style=\"fill:#A30730;\" d=\"M345.8,310.9L274,342.2l101.2,50.2l3.6-69.5L345.8,310.9z M370.6,348.2l-18,10.4\n" +
            "\tl-18-10.4v-20.8l18-10.4l18,10.4V348.2z\"/>\n" +
            "<path id=\"path4960\" style=\"fill:#5D0A1C;\" d=\"M334.6,327.4v20.8l18,10.4l18-10.4v-20.8l-18-10.4L334.6,327.4z M362.8,328.3l3-1.8\n" +
            "\tl3.1,1.8v3.5l-3.1,1.8l-3-1.8V328.3z\"/>\n" +
            "<polygon id=\"polygon4962\" style=\"fill:#F4690B;\" points=\"345.8,184.2 392.5,261.5 414.4,297.7 430.8,324.9 452,324.9 452,159.1 \"/>\n" +
            "<polygon id=\"polygon4964\" style=\"fill:#F73408;\" points=\"295.5,292.6 392.5,261.5 345.8,184.2 246,281.1 \"/>\n" +
            "<polygon id=\"polygon4966\" style=\"fill:#ED0A36;\" points=\"345.8,310.9 295.5,292.6 274,342.2 \"/>\n" +
            "<polygon id=\"polygon4968\" style=\"fill:#DB5800;\" points=\"414.4,297.7 378.8,322.9 375.2,392.4 430.8,324.9 \"/>\n" +
            "<polygon id=\"polygon4970\" style=\"fill:#FF6D00;\" points=\"375.2,392.4 375.2,490.3 382.6,483 430.8,324.9 \"/>\n" +
            "<polygon id=\"polygon4972\" style=\"fill:#FFB000;\" points=\"375.2,490.3 375.2,392.4 322.1,542.5 \"/>\n" +
            "<polygon id=\"polygon4974\" style=\"fill:#FF0C00;\" points=\"274,342.2 252.5,352.9 245.1,390 230.9,461.3 \"/>\n" +
            "<polygon id=\"polygon4976\" style=\"fill:#FFD400;\" points=\"274,342.2 326.6,415.7 375.2,392.4 \"/>\n" +
            "<polygon id=\"polygon4978\" style=\"fill:#D10750;\" points=\"295.5,292.6 246,281.1 252.5,352.9 274,342.2 \"/>\n" +
            "<polygon id=\"polygon4980\" style=\"fill:#E20E50;\" points=\"403.5,675.7 403.5,675.7 366.9,664 358,694.7 387,727.3 392.5,733.4 \"/>\n" +
            "<polygon id=\"polygon4982\" style=\"fill:#FF6700;\" points=\"403.5,675.7 392.5,733.4 452,740.6 452,655.9 \"/>\n" +
            "<polygon id=\"polygon4984\" style=\"fill:#6919AF;\" points=\"403.5,675.7 452,655.9 452,640.8 452,619.3 403.2,660.2 355,660.2 \n" +
            "\t366.9,664 403.5,675.7 \"/>\n" +
            "<polygon id=\"polygon4986\" style=\"fill:#FFE000;\" points=\"403.2,660.2 452,619.3 452,606.3 421.7,558.5 314.2,586.2 346.5,644.8 \n" +
            "\t355,660.2 \"/>\n" +
            "<polygon id=\"polygon4988\" style=\"fill:#FFE000;\" points=\"375.2,392.4 326.6,415.7 230.9,461.3 276,501.4 322.1,542.5 \"/>\n" +
            "<polygon id=\"polygon4990\" style=\"fill:#80EA24;\" points=\"630.1,342.2 577.5,415.7 673.2,461.3 \"/>\n" +
            "<path id=\"path4992\" style=\"fill:#038403;\" d=\"M558.3,310.9l-33,12l3.6,69.5L630,342.2L558.3,310.9z M569.5,348.2l-18,10.4l-18-10.4\n" +
            "\tv-20.8l18-10.4l18,10.4V348.2z\"/>\n" +
            "<path id=\"path4994\" style=\"fill:#004723;\" d=\"M533.5,327.4v20.8l18,10.4l18-10.4v-20.8l-18-10.4L533.5,327.4z M558.3,328l5.3-3.1\n" +
            "\tl5.3,3.1v6.1l-5.3,3.1l-5.3-3.1V328z\"/>\n" +
            "<polygon id=\"polygon4996\" style=\"fill:#15EA6B;\" points=\"452,324.9 473.3,324.9 490.3,296.8 511.6,261.5 558.3,184.2 475.1,164.6 \n" +
            "\t472.8,164 452,159.1 \"/>\n" +
            "<polygon id=\"polygon4998\" style=\"fill:#9FFF22;\" points=\"582.2,207.4 558.3,184.2 511.6,261.5 608.5,292.6 658.1,281.1 \"/>\n" +
            "<polygon id=\"polygon5000\" style=\"fill:#FFFF73;\" points=\"511.6,261.5 490.3,296.8 489.7,297.7 525.3,322.9 558.3,310.9 558.3,310.9 \n" +
            "\t608.5,292.6 \"/>\n" +
            "<polygon id=\"polygon5002\" style=\"fill:#00A300;\" points=\"558.3,310.9 558.3,310.9 630.1,342.2 608.5,292.6 \"/>\n" +
            "<polygon id=\"polygon5004\" style=\"fill:#11BC5A;\" points=\"489.7,297.7 473.3,324.9 528.9,392.4 525.3,322.9 \"/>\n" +
            "<polygon id=\"polygon5006\" style=\"fill:#CAFF27;\" points=\"521.5,483 528.9,490.3 528.9,392.4 473.3,324.9 \"/>\n" +
            "<polygon id=\"polygon5008\" style=\"fill:#FFCB24;\" points=\"528.9,392.4 528.9,490.3 582,542.5 \"/>\n" +
            "<polygon id=\"polygon5010\" style=\"fill:#80D605;\" points=\"673.2,461.3 659,390 651.6,352.9 630.1,342.2 \"/>\n" +
            "<polygon id=\"polygon5012\" style=\"fill:#CBFF29;\" points=\"528.9,392.4 577.5,415.7 630.1,342.2 \"/>\n" +
            "<polygon id=\"polygon5014\" style=\"fill:#8AC102;\" points=\"658.1,281.1 608.5,292.6 630.1,342.2 651.6,352.9 \"/>\n" +
            "<polygon id=\"polygon5016\" style=\"fill:#55C414;\" points=\"500.6,675.7 511.6,733.4 517.1,727.3 546.1,694.7 537.2,664 500.6,675.7 \n" +
            "\t\"/>\n" +
            "<polygon id=\"polygon5018\" style=\"fill:#0EA56B;\" points=\"500.6,675.7 452,655.9 452,740.6 511.6,733.4 \"/>\n" +
            "<polygon id=\"polygon5020\" style=\"fill:#801BAA;\" points=\"500.9,660.2 452,619.3 452,640.8 452,655.9 500.6,675.7 500.6,675.7 \n" +
            "\t537.2,664 549.1,660.2 \"/>\n" +
            "<polygon id=\"polygon5022\" style=\"fill:#B1E00A;\" points=\"482.4,558.5 452,606.3 452,619.3 500.9,660.2 549.1,660.2 557.6,644.8 \n" +
            "\t589.9,586.2 \"/>\n" +
            "<polygon id=\"polygon5024\" style=\"fill:#B1E00A;\" points=\"528.9,392.4 582,542.5 628.1,501.4 673.2,461.3 577.5,415.7 \"/>\n" +
            "<polygon id=\"polygon5026\" style=\"fill:#E20746;\" points=\"421.7,558.5 364.5,531.7 375.2,507.3 382.6,483 375.2,490.3 322.1,542.5 \n" +
            "\t\"/>\n" +
            "<polygon id=\"polygon5028\" style=\"fill:#FF5039;\" points=\"421.7,558.5 322.1,542.5 314.2,586.2 \"/>\n" +
            "<polygon id=\"polygon5030\" style=\"fill:#18C62C;\" points=\"528.9,490.3 521.5,483 528.9,507.3 539.6,531.7 482.4,558.5 582,542.5 \"/>\n" +
            "<polygon id=\"polygon5032\" style=\"fill:#24EAEA;\" points=\"482.4,558.5 589.9,586.2 582,542.5 \"/>\n" +
            "<polygon id=\"polygon5034\" style=\"fill:#6F219F;\" points=\"452,521.6 388.9,531.7 375.2,507.3 364.5,531.7 421.7,558.5 452,606.3 \n" +
            "\t482.4,558.5 539.6,531.7 528.9,507.3 515.2,531.7 \"/>\n" +
            "<polygon id=\"polygon5036\" style=\"fill:#6ADD1F;\" points=\"452,324.9 452,521.6 528.9,507.3 521.5,483 473.3,324.9 \"/>\n" +
            "<polygon id=\"polygon5038\" style=\"fill:#44096D;\" points=\"452,521.6 375.2,507.3 388.9,531.7 \"/>\n" +
            "<polygon id=\"polygon5040\" style=\"fill:#9D14CD;\" points=\"452,521.6 515.2,531.7 528.9,507.3 \"/>\n" +
            "<polygon id=\"polygon5042\" style=\"fill:#FFF75C;\" points=\"452,521.6 452,324.9 430.8,324.9 382.6,483 375.2,507.3 \"/>\n" +
            "<polygon id=\"polygon5044\" style=\"fill:#95FF39;\" points=\"345.8,310.9 378.8,322.9 414.4,297.7 392.5,261.5 295.5,292.6 \"/>\n" +
            "<polygon id=\"polygon5046\" style=\"fill:#FFFFFF;\" points=\"568.9,334.1 568.9,328 563.6,324.9 558.3,328 558.3,334.1 563.6,337.2 \"/>\n" +
            "<polygon id=\"polygon5048\" style=\"fill:#FFFFFF;\" points=\"368.9,331.8 368.9,328.3 365.8,326.5 362.8,328.3 362.8,331.8 365.8,333.6 \n" +
            "\t\"/>\n" +
            "</svg>\n";

    /**
     * Keeps the same prolog, root element and title as the full drawing, so the viewBox 0 0 904.1
     * 990 and root id carry over. The body holds only the polygon with id polygon4904, with the
     * same fill and points it has in the full drawing. Because the coordinate space is unchanged,
     * that polygon renders at the same place and size, touching the right edge at 904.1,443.4 and
     * leaving the rest of the area empty. Its points list sits on one line with no repeated
     * vertex, though it still ends with a space before the closing quote, like the other lists.
     */
    public static String svgShutterstock288028172Fragment = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<!-- Generator: Adobe Illustrator 22.0.1, SVG Export Plug-In . SVG Version: 6.00 Build 0)  -->\n" +
            "<svg version=\"1.1\"\n" +
            "\t id=\"svg5050\" inkscape:version=\"0.92.2 5c3e80d, 2017-08-06\" sodipodi:docname=\"shutterstock_288028172.svg\" xmlns:cc=\"http://creativecommons.org/ns#\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:sodipodi=\"http://sodipodi.sourceforge.net/DTD/sodipodi-0.dtd\" xmlns:svg=\"http://www.w3.org/2000/svg\"\n" +
            "\t xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\" viewBox=\"0 0 904.1 990\"\n" +
            "\t style=\"enable-background:new 0 0 904.1 990;\" xml:space=\"preserve\">\n" +
            "<sodipodi:namedview  bordercolor=\"#666666\" borderopacity=\"1\" gridtolerance=\"10\" guidetolerance=\"10\" id=\"namedview5052\" inkscape:current-layer=\"svg5050\" inkscape:cx=\"452.04501\" inkscape:cy=\"495\" inkscape:pageopacity=\"0\" inkscape:pageshadow=\"2\" inkscape:window-height=\"896\" inkscape:window-maximized=\"0\" inkscape:window-width=\"1847\" inkscape:window-x=\"0\" inkscape:window-y=\"0\" inkscape:zoom=\"0.78787879\" objecttolerance=\"10\" pagecolor=\"#ffffff\" showgrid=\"false\">\n" +
            "\t</sodipodi:namedview>\n" +
            "<title  id=\"title4886\">shutterstock_288028172</title>\n" +
            "<polygon id=\"polygon4904\" style=\"fill:#F41E08;\" points=\"673.2,461.3 887.2,567.5 897.5,572.7 904.1,443.4 659,390 \"/>\n" +
            "</svg>\n";

    /**
     * A second complete document, with viewBox 0 0 990 987.8, whose only shape is one path; its d
     * value holds three subpaths, each started by M and closed by z. It mixes relative and
     * absolute cubic curves (c, C), smooth curves (s) that reflect the previous control point,
     * horizontal lines (h) and a zero-length l0,0, with signs acting as separators, as in
     * c-24.1-1.2. The last subpath shows the arithmetic: from M853.4,677.8 the relative curve
     * ending at -42.7,-45.5 lands on 810.7,632.3, and the absolute C ending at 853.4,677.8 returns
     * to the start, so two curves form one closed loop.
     */
    public static String svgShutterstock678985420 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
            "<!-- Generator: Adobe Illustrator 22.0.1, SVG Export Plug-In . SVG Version: 6.00 Build 0)  -->\n" +
            "<svg version=\"1.1\"\n" +
            "\t id=\"svg4469\" inkscape:version=\"0.92.2 5c3e80d, 2017-08-06\" sodipodi:docname=\"shutterstock_678985420.svg\" xmlns:cc=\"http://creativecommons.org/ns#\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:sodipodi=\"http://sodipodi.sourceforge.net/DTD/sodipodi-0.dtd\" xmlns:svg=\"http://www.w3.org/2000/svg\"\n" +
            "\t xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\" viewBox=\"0 0 990 987.8\"\n" +
            "\t style=\"enable-background:new 0 0 990 987.8;\" xml:space=\"preserve\">\n" +
            "<sodipodi:namedview  bordercolor=\"#666666\" borderopacity=\"1\" gridtolerance=\"10\" guidetolerance=\"10\" id=\"namedview4471\" inkscape:current-layer=\"svg4469\" inkscape:cx=\"495\" inkscape:cy=\"443.26155\" inkscape:pageopacity=\"0\" inkscape:pageshadow=\"2\" inkscape:window-height=\"958\" inkscape:window-maximized=\"0\" inkscape:window-width=\"1775\" inkscape:window-x=\"0\" inkscape:window-y=\"0\" inkscape:zoom=\"0.78960153\" objecttolerance=\"10\" pagecolor=\"#ffffff\" showgrid=\"false\">\n" +
            "\t</sodipodi:namedview>\n" +
            "<title  id=\"title4005\">shutterstock_678985420</title>\n" +
            "<path id=\"path4087\" style=\"fill:#BBD111;\" d=\"M891.7,570.5c8.8-5.5,16.5-12.6,22.8-20.9c-7.9-5.4-16.7-9.4-26-11.9\n" +
            "\tc9.8-3.3,18.9-8.4,26.8-15c-7-7.8-15.5-14.2-24.9-18.8c20.9-12.8,36.8-32.3,45.1-55.3c-9.6-3.1-19.5-4.8-29.5-5.1\n" +
            "\tc3.2,0.4,6.3,0.8,9,1.3c3,0.6,6,1.3,9,2.1c1.1,0.3,1.9,0.6,2.5,0.8s0.9,0.3,0.9,0.3s-0.3,0.1-0.9,0.4s-1.5,0.6-2.7,1\n" +
            "\tc-3.1,1-6.2,1.9-9.4,2.5c-4.3,0.9-8.7,1.6-13.2,2c-1.2,0.1-2.4,0.2-3.6,0.3s-2.5,0.2-3.7,0.2c-2.5,0.1-5,0.2-7.5,0.1s-5-0.1-7.5-0.3\n" +
            "\tc-1.2-0.1-2.4-0.2-3.7-0.3c-1.2-0.1-2.4-0.2-3.5-0.4c-4.2-0.5-8.4-1.2-12.6-2.2c-2.7-0.6-5.3-1.4-7.9-2.4l-3.1,1.4\n" +
            "\tc-1.6,4.2-3.5,8.2-5.8,12.1c1.8,0.1,3.6,0.1,5.4,0.3s3.7,0.2,5.6,0.4l5.5,0.5c3.7,0.4,7.4,0.8,11,1.4c1.8,0.3,3.6,0.5,5.4,0.9\n" +
            "\tc1.8,0.3,3.5,0.6,5.2,1c6.8,1.3,13.1,2.9,18.5,4.5s9.7,3.2,12.7,4.4c1.5,0.6,2.7,1.1,3.5,1.5l1.2,0.6l-1.4,0.1c-0.9,0-2.3,0.2-4,0.2\n" +
            "\tc-3.4,0.2-8.2,0.3-13.9,0.2c-2.8,0-5.9-0.1-9.1-0.2s-6.6-0.3-10-0.5l-5.2-0.4c-1.8-0.1-3.6-0.2-5.4-0.4c-3.6-0.3-7.2-0.6-10.9-1\n" +
            "\ts-7.2-0.8-10.8-1.2c-1.8-0.2-3.5-0.4-5.3-0.7s-3.5-0.5-5.1-0.7l0,0c-3.7,4.7-7.9,9.1-12.5,12.9l7.3,1.5c3.8,0.9,7.7,1.7,11.5,2.6\n" +
            "\tc1.9,0.4,3.8,0.9,5.6,1.3s3.7,0.9,5.5,1.4c7.2,1.8,13.8,3.7,19.5,5.5s10.3,3.4,13.6,4.7c1.6,0.6,2.9,1.2,3.8,1.5l1.3,0.6l-1.5,0.1\n" +
            "\tc-1,0-2.5,0.2-4.3,0.2c-3.7,0.1-8.9,0.2-15.1-0.1s-13.3-0.9-20.7-1.8c-1.9-0.2-3.8-0.5-5.7-0.8s-3.8-0.6-5.8-0.9\n" +
            "\tc-3.4-0.6-6.8-1.2-10.2-2c2.7,2.1,5.3,4.4,7.7,6.8c-1.9,1.7-3.8,3.2-5.9,4.7l4.9,2.1c3.3,1.4,6.5,2.8,9.6,4.1s6,2.6,8.7,3.7\n" +
            "\tc5.4,2.3,9.9,4.4,13,5.8c1.6,0.7,2.8,1.4,3.7,1.8l1.3,0.7h-1.5c-1,0-2.5,0-4.3,0c-5.1-0.2-10.2-0.7-15.2-1.5\n" +
            "\tc-6.9-1-13.8-2.5-20.5-4.5c-1.8-0.5-3.7-1.1-5.5-1.7s-3.7-1.2-5.5-1.9c-0.9-0.3-1.8-0.7-2.7-1l-1.2,0.5c7.5,1.8,14.7,4.8,21.2,9\n" +
            "\tc-4.8,6.8-10.9,12.7-17.8,17.4c17.9,8.1,32.6,22.1,41.6,39.7c-14.9,6.9-31.4,9.5-47.6,7.6c5.6,7.3,9.7,15.7,12,24.6\n" +
            "\tc-11.4,2.4-23.1,1.8-34.2-1.7c10.6,12.6,16.3,28.7,15.8,45.1c1.5,0.9,3,1.8,4.4,2.7c4.5,2.8,8.3,5.2,11.5,7.4c6.3,4.2,9.8,7,9.8,7\n" +
            "\ts-4.4-0.2-12-1.2c-3.8-0.5-8.3-1.1-13.5-2l-2-0.3c-0.2,0.9-0.5,1.9-0.7,2.8c-4.1-1.3-8.1-3.1-11.8-5.2l-2.7-0.5\n" +
            "\tc-6.3-1.3-13-2.9-20.2-4.7c-3-0.8-6.2-1.6-9.3-2.4c-1.9,4-4.1,7.9-6.7,11.6c1.5,1,3,2,4.4,3.1c-4.9,5.8-10.7,10.8-17.2,14.7\n" +
            "\tc3.9,0.3,7.1,3.1,8,6.9c19.3-9.6,42.7-4.2,55.8,12.9c-17.9,12.6-42.2,10.6-57.8-4.9c-1.7,2-4.2,3.1-6.8,3.1h-2.3\n" +
            "\tc2.4,2.3,4.8,4.7,6.9,7.2c7.5,5.7,15,11.2,22.2,16.6l22,16.2c9.2-4.7,17.5-11.2,24.4-18.9c-1.7-1.4-3.5-2.7-5.4-4\n" +
            "\tc7.9-11,13.7-23.3,17.1-36.5c9.7,18.5,25.9,32.7,45.6,39.8c8.3-26.3,2.9-55-14.2-76.6c13.6,4.7,28.1,5.9,42.3,3.3\n" +
            "\tc-2.5-11.1-7.2-21.6-13.9-30.9c20.1,3.1,40.6,0.4,59.2-7.6C931.2,599.1,913.6,581.3,891.7,570.5z M834.4,547.2\n" +
            "\tc18.5-15.5,46-13.7,62.3,4.2C878.1,566.9,850.6,565.1,834.4,547.2z M853.4,677.8c-24.1-1.2-43-21.4-42.7-45.5\n" +
            "\tC834.8,633.5,853.7,653.6,853.4,677.8z\"/>\n" +
            "</svg>\n";
}
