/* Run by InsightArticleActivity when an article page has loaded: hides the site's header, footer
   and navigation, then tells the app (its JavaScriptInterface bridge) that the page may be shown.
   The app joins the lines of this file into one, so it has no line comments. */
(function () {
    var parts = document.querySelectorAll('header, footer, nav');
    for (var i = 0; i < parts.length; i++) {
        parts[i].style.display = 'none';
    }
    if (window.JavaScriptInterface) {
        window.JavaScriptInterface.onJavaScriptLoadFinished();
    }
})();
