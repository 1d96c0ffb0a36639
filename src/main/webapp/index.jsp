<%@ taglib prefix="d" uri="http://cj.com/delicio" %>
<html><body>
<p><d:delicio url="http://example.com/a b" title="A & B"/></p>
<p><d:delicio image="false" title="Text"> My bookmark </d:delicio></p>
<p><d:delicio image="false" title="Empty"/></p>
<p><d:delicio title="This page"/></p>
<p><d:delicio url="http://example.com/" title="Styled" className="bm" style="color:red"/></p>
</body></html>
