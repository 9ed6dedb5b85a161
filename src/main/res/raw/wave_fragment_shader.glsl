precision mediump float;
uniform sampler2D u_TextureUnit;
varying vec2 v_TextureCoordinates;
uniform float pos;
uniform float a1;
uniform float a2;
void main()
{
    float cx = v_TextureCoordinates.x;
    float cy = v_TextureCoordinates.y;
    gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates);
    if (cy > pos - a1 && cy < pos + a1) {
        float movex = sqrt(a2 * a2 * (1.0 - (cy - pos) * (cy - pos) / (a1 * a1)));
        gl_FragColor = texture2D(u_TextureUnit, vec2(max(cx - movex, 0.0), cy));
    }
}
