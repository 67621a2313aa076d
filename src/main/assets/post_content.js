/*
 * Script of post, comment and message bodies shown in a JiveContentWebView.
 *
 * - injectHtmlTag(id, tag): puts the player markup of a video (found once the page is loaded) in
 *   place of the element with that id. JiveContentWebView calls it for each VideoInjectEvent.
 * - onGifLoaded(linkId, imageId): set as the onload of the still image of an animated GIF; once
 *   the still image is shown, the animated GIF its link points to is loaded in its place.
 * - Links to an anchor of the same page scroll the app's scroll view to that anchor, through the
 *   "anchorHandler" object that JiveContentWebView adds to the page.
 */

function injectHtmlTag(id, tag) {
    var element = document.getElementById(id);
    if (element) {
        element.innerHTML = tag;
    }
}

function onGifLoaded(linkId, imageId) {
    var link = document.getElementById(linkId);
    var image = document.getElementById(imageId);
    if (!link || !image || image.getAttribute('data-gif-loaded')) {
        return;
    }
    var href = link.getAttribute('href');
    if (!href) {
        return;
    }
    image.setAttribute('data-gif-loaded', 'true');
    image.src = href;
}

(function () {
    function anchorTarget(link) {
        var href = link.getAttribute('href');
        if (!href || href.charAt(0) !== '#' || href.length < 2) {
            return null;
        }
        var name = decodeURIComponent(href.substring(1));
        return document.getElementById(name) || document.getElementsByName(name)[0] || null;
    }

    function offsetTop(element) {
        var top = 0;
        while (element) {
            top += element.offsetTop;
            element = element.offsetParent;
        }
        return top;
    }

    document.addEventListener('click', function (event) {
        var node = event.target;
        while (node && node.tagName !== 'A') {
            node = node.parentNode;
        }
        if (!node) {
            return;
        }
        var target = anchorTarget(node);
        if (target && window.anchorHandler) {
            event.preventDefault();
            window.anchorHandler.scrollToPosition(Math.round(offsetTop(target)));
        }
    }, true);
})();
